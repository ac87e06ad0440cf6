/*
 * A task whose result depends on a kind byte: it either cancels a task handle held in a holder or
 * returns the view held there.
 */
package unnamed;

import kotlin.Unit;
import android.view.View;

import dev.belsara.app.MainActivity;

public final class ViewSelector implements Task {
    public final byte kind;
    public final CatalogueHolder holder;

    public ViewSelector(CatalogueHolder holder, byte kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object run() {
        byte k = kind;
        CatalogueHolder h = holder;
        // Kind 0 cancels the held handle and returns Unit.INSTANCE; every other kind returns the held
        // value.
        switch (k) {
            case 0:
                // The holder is read at run time, so the handle present at that moment is the one
                // cancelled; a null value is ignored.
                TaskHandle handle = (TaskHandle) h.value;
        if (handle != null) {
            handle.cancelWith(null);
        }
        return Unit.INSTANCE;
            case 1:
                int i = MainActivity.BASE_MARGIN_DP;
        // Kinds 1, 2 and every other value all cast the held value to View, so a non-View value
        // throws ClassCastException.
        return (View) h.value;
            case 2:
                int i2 = MainActivity.BASE_MARGIN_DP;
            return (View) h.value;
            default:
                int i3 = MainActivity.BASE_MARGIN_DP;
        return (View) h.value;
        }
    }
}
