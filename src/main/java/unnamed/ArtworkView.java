package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A rounded tile that shows the artwork of an item. A poster fills the tile; a live channel's logo
 * is shown whole with a margin, since logos come in any shape. setup (also called as initialize)
 * makes the tile a disc, for artwork that turns while audio plays.
 */
public final class ArtworkView extends FrameLayout {
    public final ImageView imageView;

    public ArtworkView(Context context) {
        super(context);
        this.imageView = new ImageView(context);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.imageView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        GradientDrawable tile = new GradientDrawable();
        tile.setColor(MediaUtils.lightTheme ? Color.rgb(230, 233, 238) : Color.rgb(27, 32, 39));
        tile.setCornerRadius(AppHelpers.dpToPx(context, 12));
        setBackground(tile);
        setClipToOutline(true);
        addView(this.imageView, new FrameLayout.LayoutParams(-1, -1));
    }

    public final void setup() {
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(MediaUtils.lightTheme ? Color.rgb(230, 233, 238) : Color.rgb(27, 32, 39));
        setBackground(disc);
        setClipToOutline(true);
    }

    public final void initialize() {
        setup();
    }

    /**
     * Loads url into the tile through the image cache, at about size pixels (0 picks the loader's
     * default). A failed or unusable address leaves a placeholder.
     */
    public final void bind(ResultProvider scope, String url, boolean live, int size) {
        ImageView image = this.imageView;
        image.setScaleType(live ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        int margin = live ? AppHelpers.dpToPx(getContext(), 8) : 0;
        image.setPadding(margin, margin, margin, margin);
        // 0x3d0 takes the defaults for the cache prefix, the option flag and both callbacks, and
        // asks for a placeholder when the image cannot be shown.
        CoverImageLoader.loadDefault(scope, image, url, false, null, size, false, null, null, 0x3d0);
    }

    public final void bindImage(ResultProvider scope, String url, boolean live, int size) {
        bind(scope, url, live, size);
    }

    public final void load(ResultProvider scope, String url, boolean live, int size) {
        bind(scope, url, live, size);
    }

    /**
     * Bit 4 of defaults leaves live false and bit 8 leaves size 0.
     */
    public static void load(ArtworkView view, ResultProvider scope, String url, boolean live, int size, int defaults) {
        view.bind(scope, url, (defaults & 4) != 0 ? false : live, (defaults & 8) != 0 ? 0 : size);
    }

    public static void bindImageDefault(ArtworkView view, ResultProvider scope, String url, boolean live, int size, int defaults) {
        load(view, scope, url, live, size, defaults);
    }
}
