/*
 * Drawable that fills its whole canvas with a theme colour and writes a short caption centred near
 * the bottom, sizing text from the ImageView's context.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class LoadFailedDrawable extends Drawable {
    public final ImageView imageView;
    public final Paint paint;

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawColor(MediaUtils.lightTheme ? -1 : Color.rgb(27, 32, 39));
        // The theme flag is read on every draw, so a theme change shows on the next redraw without
        // a new drawable.
        int color = MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168);
        Paint paint = this.paint;
        paint.setColor(color);
        paint.setTextSize(AppHelpers.dpToPx(this.imageView.getContext(), 10));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("加载失败", getBounds().exactCenterX(), getBounds().bottom - AppHelpers.dpToPx(this.imageView.getContext(), 8), paint);
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        // -1 is PixelFormat.OPAQUE, matching draw, which covers every pixel with drawColor.
        return -1;
    }

    public LoadFailedDrawable(ImageView imageView) {
        this.imageView = imageView;
        this.paint = new Paint(1);
    }
}
