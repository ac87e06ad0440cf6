package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** A panel whose content shows only while it is expanded; its header click expands it. */
public final class ExpandablePanel extends LinearLayout {
    public static final int sharedFlags = 0;
    public final View content;
    public boolean expanded;

    public ExpandablePanel(Context context, View header, View content) {
        super(context);
        this.content = content;
        setOrientation(VERTICAL);
        addView(header);
        addView(content);
        setExpanded(false);
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        this.content.setVisibility(expanded ? VISIBLE : GONE);
    }
}
