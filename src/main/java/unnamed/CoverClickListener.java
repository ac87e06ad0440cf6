/*
 * Captures the arguments for loading a cover image and replays them into CoverImageLoader.load
 * each time bindView runs.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

public final class CoverClickListener implements ViewBinder {
    public final ResultProvider bitmapLoader;
    public final int cornerRadius;
    public final boolean circular;
    public final String fallbackUrl;
    public final ImageView imageView;
    public final String imageUrl;
    public final Task onFailed;
    public final Task onLoaded;
    public final boolean showPlaceholder;

    /**
     * Arguments map to fields by position: str is the image URL, z the placeholder flag, str2 the
     * fallback URL, i the corner radius, z2 the circular flag, then the two tasks.
     */
    public CoverClickListener(ResultProvider resultProvider, ImageView imageView, String str, boolean z, String str2, int i, boolean z2, Task task, Task task2) {
        this.bitmapLoader = resultProvider;
        this.imageView = imageView;
        this.imageUrl = str;
        this.showPlaceholder = z;
        this.fallbackUrl = str2;
        this.cornerRadius = i;
        this.circular = z2;
        this.onLoaded = task;
        this.onFailed = task2;
    }

    /**
     * The passed view is ignored; loading always targets the stored imageView, with 512 as the
     * final argument.
     */
    @Override
    public final void bindView(View view) {
        CoverImageLoader.load(this.bitmapLoader, this.imageView, this.imageUrl, this.showPlaceholder, this.fallbackUrl, this.cornerRadius, this.circular, this.onLoaded, this.onFailed, 512);
    }
}
