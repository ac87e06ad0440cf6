/*
 * Builds a focusable, icon-only button at least 48dp square, with the label as its content
 * description and the glyph centered. The prominent style uses an accent-colored rounded
 * background and a 30dp glyph; the plain style wraps a rounded shape in a ripple and uses a 22dp
 * glyph.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.FrameLayout;

public final class RippleGlyphButton extends FrameLayout {
    public final IconView glyph;

    public RippleGlyphButton(Context context, String icon, String label, boolean prominent) {
        super(context);
        // Glyph color: prominent buttons use -1 on a light theme and the background color
        // otherwise; plain ones use the text color.
        this.glyph = new IconView(context, icon, prominent ? (MediaUtils.lightTheme ? -1 : MediaUtils.getBackgroundColor()) : MediaUtils.getTextColor());
        this.setContentDescription(label);
        this.setFocusable(true);
        this.setMinimumWidth(AppHelpers.dpToPx(context, 48));
        this.setMinimumHeight(AppHelpers.dpToPx(context, 48));

        Drawable background;
        if (prominent) {
            int accentColor = MediaUtils.getAccentColor();
            background = MediaUtils.createRoundedBackground(AppHelpers.dpToPx(context, 40), accentColor);
        } else {
            background = new RippleDrawable(ColorStateList.valueOf(607945671), null, MediaUtils.createRoundedBackground(AppHelpers.dpToPx(context, 24), -1));
        }

        this.setBackground(background);
        int size = prominent ? 30 : 22;
        this.addView(this.glyph, new FrameLayout.LayoutParams(AppHelpers.dpToPx(context, size), AppHelpers.dpToPx(context, size), 17));
        this.glyph.setImportantForAccessibility(2);
    }

    public final IconView getGlyph() {
        return this.glyph;
    }
}
