/*
 * Builds a focusable tile with artwork above a one-line title that is cut off with an ellipsis,
 * all inside a vertical layout inset 18dp from the right edge. The title colour is chosen from
 * MediaUtils.lightTheme once, when the view is constructed, so a later theme change does not
 * recolour an existing view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class HeaderView extends FrameLayout {
    public final ArtworkView contentView;
    public final TextView titleView;

    public HeaderView(Context context) {
        super(context);
        this.contentView = new ArtworkView(context);
        TextView createTextView = AppHelpers.createTextView(context, "", 14.0f, MediaUtils.lightTheme ? -14670805 : Color.rgb(238, 241, 246), true);
        createTextView.setGravity(17);
        createTextView.setMaxLines(1);
        createTextView.setEllipsize(TextUtils.TruncateAt.END);
        createTextView.setLineSpacing((float) AppHelpers.dpToPx(context, 2), 1.0f);
        this.titleView = createTextView;
        ViewGroup createVerticalLayout = AppHelpers.createVerticalLayout(context);
        AspectLayout aspectLayout = new AspectLayout(context);
        aspectLayout.aspectRatio = 1.0f;
        aspectLayout.addView(this.contentView, new FrameLayout.LayoutParams(-1, -1));
        createVerticalLayout.addView(aspectLayout, new LinearLayout.LayoutParams(-1, -2));
        // Height 0 with weight 1 gives the title whatever height the vertical layout has left
        // below the artwork row, which is added first with width MATCH_PARENT and height
        // WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        layoutParams.topMargin = AppHelpers.dpToPx(context, 10);
        createVerticalLayout.addView(createTextView, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        layoutParams2.rightMargin = AppHelpers.dpToPx(context, 18);
        addView(createVerticalLayout, layoutParams2);
        setFocusable(true);
        ViewAccessibility.applyTo(this);
    }
}
