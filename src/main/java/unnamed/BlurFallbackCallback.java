package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Runs when a poster has loaded on a system without RenderEffect (before API 31), kind 16: the
 * image is blurred in software instead, by scaling it down to a sixteenth and letting the view
 * scale it back up with filtering.
 */
public final class BlurFallbackCallback implements Task {
    public final ImageView imageView;
    public final ResultProvider scope;
    public final byte kind;

    public BlurFallbackCallback(ImageView imageView, ResultProvider scope, byte kind) {
        this.imageView = imageView;
        this.scope = scope;
        this.kind = kind;
    }

    @Override
    public Object run() {
        Drawable drawable = this.imageView.getDrawable();
        if (drawable instanceof BitmapDrawable && MediaUtils.isScopeActive(this.scope)) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                int width = Math.max(1, bitmap.getWidth() / this.kind);
                int height = Math.max(1, bitmap.getHeight() / this.kind);
                this.imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
