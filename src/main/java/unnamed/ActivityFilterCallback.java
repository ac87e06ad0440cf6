/*
 * Gates a wrapped callback on the activity's access state: invoke passes its argument on only when
 * MainActivity.hasAccess() returns false, otherwise drops it, and returns Unit either way. The
 * byte given at construction selects how the argument is cast: 0 treats it as an Integer, any
 * other value as a Set.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.Set;

public final class ActivityFilterCallback implements Callback2 {
    public final MainActivity activity;
    public final Callback2 callback;
    public final byte type;

    public ActivityFilterCallback(final MainActivity activity, final Callback2 callback, final byte b) {
        super();
        this.type = b;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object p1) {
        final byte type = this.type;
        final Unit result;
        // The cast happens before the access check, so an argument of the wrong type fails with a
        // ClassCastException even when nothing would be forwarded.
        switch (type) {
            default: {
                final Set set = (Set) p1;
                final int base_MARGIN_DP = MainActivity.BASE_MARGIN_DP;
                if (!this.activity.hasAccess()) {
                    this.callback.invoke(set);
                }
                result = Unit.INSTANCE;
                break;
            }
            case 0: {
                final Integer value = (Integer) p1;
                final int base_MARGIN_DP2 = MainActivity.BASE_MARGIN_DP;
                if (!this.activity.hasAccess()) {
                    this.callback.invoke(value);
                }
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
