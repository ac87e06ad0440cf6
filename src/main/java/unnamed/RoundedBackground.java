package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/** The rounded panel behind the audio player's controls, in the theme's surface colour. */
public final class RoundedBackground extends GradientDrawable {
    public final Context context;

    public RoundedBackground(Context context, float radius) {
        this.context = context;
        setCornerRadius(radius);
        setColor(MediaUtils.Companion.surfaceColor());
    }
}
