package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/**
 * When a filter's dropdown closes, its chevron turns back to point down.
 */
public final class ChevronResetListener implements PopupWindow.OnDismissListener {
    public final View chevron;

    public ChevronResetListener(View chevron) {
        this.chevron = chevron;
    }

    @Override
    public void onDismiss() {
        View chevron = this.chevron;
        if (chevron != null) {
            chevron.animate().rotation(0.0F).setDuration(120L).start();
        }
    }
}
