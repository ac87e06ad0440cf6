package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame with three uses. As an icon button (context, icon, longClick, selected) it holds the
 * icon in a round, focusable ripple, filled while selected; longClick, when given, runs on a long
 * press. As a sheet panel (context) it tells callback of each size change. As a sheet root
 * (context, panel) it keeps the panel at most 640dp wide on wide screens.
 */
public final class ListButton extends FrameLayout {
    public Callback2 callback;
    public final ListButton panel;
    public final Task longClick;

    public ListButton(Context context) {
        super(context);
        this.panel = null;
        this.longClick = null;
    }

    public ListButton(Context context, ListButton panel) {
        super(context);
        this.panel = panel;
        this.longClick = null;
    }

    public ListButton(Context context, View icon, Task longClick, boolean selected) {
        super(context);
        this.panel = null;
        this.longClick = longClick;
        addView(icon);
        setSelected(selected);
        setClickable(true);
        setFocusable(true);
        setBackground(DrawableFactory.createRippleBackground(context, selected, false, AppHelpers.dpToPx(context, 1000), true));
        if (longClick != null) {
            setOnLongClickListener(view -> {
                longClick.run();
                return true;
            });
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListButton panel = this.panel;
        if (panel != null && panel.getParent() == this) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int maxWidth = AppHelpers.dpToPx(getContext(), 640);
            ViewGroup.LayoutParams params = panel.getLayoutParams();
            // Set without a new layout request: this measure pass reads it at once.
            params.width = available > maxWidth ? maxWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Callback2 callback = this.callback;
        if (callback != null) {
            callback.invoke(this);
        }
    }
}
