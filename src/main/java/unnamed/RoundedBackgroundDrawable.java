package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * The opaque rounded background of a popup, in the surface colour of the current theme.
 */
public final class RoundedBackgroundDrawable extends GradientDrawable {
    public RoundedBackgroundDrawable(Context context, int radiusPx) {
        setColor(MediaUtils.lightTheme ? 0xFFF3F4F7 : 0xFF24272D);
        setCornerRadius(radiusPx);
    }
}
