package unnamed;

import android.view.View;
import android.widget.PopupWindow;

/** A menu that drops down from its anchor; toggle opens it, or closes it when it is open. */
public final class PopupMenuHelper {
    public final View anchor;
    public final PopupWindow popup;

    public PopupMenuHelper(View anchor, PopupWindow popup) {
        this.anchor = anchor;
        this.popup = popup;
    }

    public final void toggle() {
        if (this.popup.isShowing()) {
            this.popup.dismiss();
        } else {
            this.popup.showAsDropDown(this.anchor);
        }
    }
}
