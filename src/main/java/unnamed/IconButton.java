package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A round, focusable player button that shows one white line icon, centred at iconSizeDp. A
 * filled button (play/pause) sits on a dark disc so that it stays visible over bright video.
 * setState swaps the icon and the spoken description, for example pause to replay.
 */
public final class IconButton extends FrameLayout {
    public final IconView iconView;

    public IconButton(Context context, String icon, String description, int iconSizeDp, boolean filled, Task onClick) {
        super(context);
        this.iconView = new IconView(context, icon, -1);
        int iconSize = AppHelpers.dpToPx(context, iconSizeDp);
        addView(this.iconView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.OVAL);
        mask.setColor(-1);
        GradientDrawable disc = null;
        if (filled) {
            disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(0x66000000);
        }
        setBackground(new RippleDrawable(ColorStateList.valueOf(0x40ffffff), disc, mask));
        setContentDescription(description);
        setFocusable(true);
        setClickable(true);
        setOnClickListener(new ClickListener(onClick, (byte) 0));
    }

    public final void setState(String icon, String description) {
        this.iconView.kind = icon;
        this.iconView.invalidate();
        setContentDescription(description);
    }
}
