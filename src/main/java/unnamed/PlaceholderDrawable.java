/*
 * Draws an opaque placeholder. It fills the bounds with a theme-dependent background and strokes a
 * faint picture icon, made of a rounded frame, a small circle and a jagged line, centered in the
 * bounds. Every shape is scaled from one size: the smallest of the bounds' width, the bounds'
 * height and 40 dp.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class PlaceholderDrawable extends Drawable {
    public final Context context;
    public final Paint paint;
    public final RectF bounds;

    public PlaceholderDrawable(Context context) {
        this.context = context;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        paint = new Paint(1);
        bounds = new RectF();
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        canvas.getClass();
        // -1 as a color int is opaque white, used in the light theme.
        canvas.drawColor(MediaUtils.lightTheme ? -1 : Color.rgb(27, 32, 39));

        // Image icon outline: frame, sun and mountain line
        float width = Math.min(getBounds().width(), Math.min(getBounds().height(), ViewFactory.dpToPx(context, 40)));
        float exactCenterX = getBounds().exactCenterX();
        // The frame is 0.9 of the size wide and 0.68 high around the center; for example, size 100
        // at center (50,50) gives the rectangle 5,16 to 95,84.
        float f2 = exactCenterX - (0.45f * width);
        float width2 = (width * 0.45f) + exactCenterX;
        float exactCenterY = getBounds().exactCenterY();
        float height = exactCenterY - (width * 0.34f);
        float height2 = (width * 0.34f) + exactCenterY;
        int color = MediaUtils.lightTheme ? -9735298 : Color.rgb(144, 153, 168);
        paint.setColor(color);
        // Alpha 48 of 255 is set after setColor, because setColor replaces alpha with the color's
        // own.
        paint.setAlpha(48);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ViewFactory.dpToPx(context, 1));
        bounds.set(f2, height, width2, height2);
        float f3 = width * 0.08f;
        canvas.drawRoundRect(bounds, f3, f3, paint);
        canvas.drawCircle(exactCenterX - (width * 0.18f), exactCenterY - (width * 0.12f), width * 0.06f, paint);
        float f4 = exactCenterY + (width * 0.22f);
        float f5 = exactCenterY - (width * 0.02f);
        // The jagged line is four segments joining five points from left to right, with the middle
        // points offset by f3, which is 0.08 of the size.
        canvas.drawLine(exactCenterX - (width * 0.35f), f4, exactCenterX - f3, f5, paint);
        float f6 = exactCenterY + (width * 0.12f);
        canvas.drawLine(exactCenterX - f3, f5, exactCenterX + f3, f6, paint);
        float f7 = exactCenterX + (width * 0.2f);
        float f8 = exactCenterY + (width * 0.02f);
        canvas.drawLine(exactCenterX + f3, f6, f7, f8, paint);
        canvas.drawLine(f7, f8, exactCenterX + (width * 0.35f), f4, paint);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -1 is PixelFormat.OPAQUE, matching the full-bounds fill in draw.
        return -1;
    }
}
