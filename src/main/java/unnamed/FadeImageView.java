/*
 * Shows an image scaled to cover its bounds, centered horizontally but set nearer the top, and
 * masks it with a vertical gradient. The matrix is rebuilt on every size change. onDraw draws the
 * image into an offscreen layer, then covers it with a rectangle in DST_IN mode, so the gradient's
 * alpha decides what stays visible. The gradient spans the 64dp ending at gradientHeight, and
 * CLAMP extends its end colors above and below.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class FadeImageView extends ImageView {
   public final int gradientHeight;
   public final Paint fadePaint;
   public final Matrix imageMatrix;

   public FadeImageView(Context context, int gradientHeight) {
      super(context);
      this.gradientHeight = gradientHeight;
      Paint paint = new Paint();
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
      this.fadePaint = paint;
      this.imageMatrix = new Matrix();
      this.setScaleType(ImageView.ScaleType.MATRIX);
   }

   public final void updateImageMatrix() {
      Drawable drawable = this.getDrawable();
      // Waits until the view is laid out and the drawable has a positive intrinsic size, which
      // also avoids dividing by zero.
      if(drawable != null && this.getWidth() > 0 && this.getHeight() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
         // The larger ratio makes the image cover both axes: a 100x50 image in a 300x300 view
         // scales by 6 to 600x300.
         float scale = Math.max((float)this.getWidth() / (float)drawable.getIntrinsicWidth(), (float)this.getHeight() / (float)drawable.getIntrinsicHeight());
         Matrix matrix = this.imageMatrix;
         matrix.setScale(scale, scale);
         // Horizontal overflow is centered, while vertical overflow is shifted by only 22%. For
         // 600x300 in 300x300, x moves by -150; for 300x600, y moves by -66.
         matrix.postTranslate(((float)this.getWidth() - (float)drawable.getIntrinsicWidth() * scale) / 2.0F, ((float)this.getHeight() - (float)drawable.getIntrinsicHeight() * scale) * 0.22F);
         this.setImageMatrix(matrix);
      }

   }

   @Override
   public final void onDraw(Canvas canvas) {
      canvas.getClass();
      // The offscreen layer confines DST_IN to this view's own pixels, leaving what is already
      // drawn beneath untouched.
      int saveCount = canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), (Paint)null);
      super.onDraw(canvas);
      canvas.drawRect(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.fadePaint);
      canvas.restoreToCount(saveCount);
   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      // The matrix depends on the view size, so it is recomputed here before the gradient is
      // built.
      this.updateImageMatrix();
      if(height > 0) {
         Context context = this.getContext();
         context.getClass();
         int fadeLength = AppHelpers.dpToPx(context, 64);
         int fadeBottom = this.gradientHeight;
         int[] colors = new int[]{-16777216, -100663296, -654311424, 1291845632, 0};
         float[] positions = new float[]{0.0F, 0.2F, 0.45F, 0.75F, 1.0F};
         Shader gradient = new LinearGradient(0.0F, (float)(fadeBottom - fadeLength), 0.0F, (float)fadeBottom, colors, positions, Shader.TileMode.CLAMP);
         this.fadePaint.setShader(gradient);
      }

   }
}
