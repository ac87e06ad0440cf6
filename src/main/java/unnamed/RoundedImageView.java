/*
 * ImageView that clips its drawn image to a rounded rectangle matching where the drawable lands on
 * screen; the clip path and bounds are reused on each draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class RoundedImageView extends ImageView {
    public final RectF bounds = new RectF();
    public final Path clipPath = new Path();

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        Rect drawableBounds = drawable.getBounds();
        RectF rectF = this.bounds;
        rectF.set(drawableBounds);
        // The image matrix maps the drawable bounds to its drawn position, and padding is added to
        // match the offset ImageView applies when drawing.
        getImageMatrix().mapRect(rectF);
        rectF.offset((float) getPaddingLeft(), (float) getPaddingTop());
        Context context = getContext();
        // The radius is 14dp but no more than a quarter of the shorter side; a 40x40 image gets a
        // radius of 10.
        float min = Math.min((float) AppHelpers.dpToPx(context, 14), Math.min(rectF.width() / 4.0f, rectF.height() / 4.0f));
        Path path = this.clipPath;
        path.reset();
        path.addRoundRect(rectF, min, min, Path.Direction.CW);
        // Saving and restoring the canvas keeps the clip from affecting anything drawn after this
        // view.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    public RoundedImageView(Context context) {
        super(context);
    }
}
