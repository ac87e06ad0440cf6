/*
 * Forwards an item click in a popup list to a callback, closing the popup first and then passing
 * the clicked position, boxed as an Integer.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final PopupWindow popup;
    public final Callback2 callback;

    public PopupItemClickListener(PopupWindow popup, Callback2 callback) {
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        popup.dismiss();
        callback.invoke(position);
    }
}
