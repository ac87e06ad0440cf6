package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

/** A row for one source; its menu button (ClickActionListener kind 11) opens the row's menu. */
public final class SourceItemView extends LinearLayout {
    public final PopupMenu menu;

    public SourceItemView(Context context) {
        super(context);
        this.menu = new PopupMenu(context, this);
    }
}
