package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * The cleaner over the manager's fields mH (its handler, which is also its lock), mServedView and
 * mNextServedView. Any failure to read or write them counts as nothing to clean.
 */
public final class ReflectiveServedViewCleaner extends FieldAccessor {
    public final Field handlerField;
    public final Field servedViewField;
    public final Field nextServedViewField;

    public ReflectiveServedViewCleaner(Field handlerField, Field servedViewField, Field nextServedViewField) {
        this.handlerField = handlerField;
        this.servedViewField = servedViewField;
        this.nextServedViewField = nextServedViewField;
    }

    @Override
    public Object getLock(InputMethodManager manager) {
        try {
            return this.handlerField.get(manager);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    @Override
    public View getServedView(InputMethodManager manager) {
        try {
            return (View) this.servedViewField.get(manager);
        } catch (IllegalAccessException | ClassCastException e) {
            return null;
        }
    }

    /** Clearing the next served view and restarting input makes the manager drop the old one. */
    @Override
    public boolean clearServedView(InputMethodManager manager) {
        try {
            this.nextServedViewField.set(manager, null);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
