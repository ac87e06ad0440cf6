/*
 * A rounded-rectangle drawable that paints a gradient fill and then a thin gradient stroke.
 * onBoundsChange must run before draw does useful work, because it sets the inset rectangle and
 * builds both shaders. It picks among four fill palettes by the static MediaUtils.lightTheme flag
 * and the system high-text-contrast setting. Only the stroke colours depend on the theme alone.
 * One anti-aliased Paint is reused for both passes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

public final class GradientBorderDrawable extends Drawable {
   public final Context context;
   public final float radius;
   public final Paint paint;
   public final RectF rect;
   /**
    * Starts at 255 and is set on the shared paint before the fill pass; the stroke pass reuses
    * that paint, so it keeps the same alpha.
    */
   public int alpha;
   /**
    * Both shaders stay null until the first onBoundsChange, so a draw before that paints with the
    * paint's own colour and no gradient.
    */
   public LinearGradient fillShader;
   public LinearGradient strokeShader;

   public GradientBorderDrawable(Context context, float radius) {
      this.context = context;
      this.radius = radius;
      // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded corners.
      this.paint = new Paint(1);
      this.rect = new RectF();
      this.alpha = 255;
   }

   @Override
   public final void draw(Canvas canvas) {
      canvas.getClass();
      Paint.Style style = Paint.Style.FILL;
      this.paint.setStyle(style);
      this.paint.setShader(this.fillShader);
      this.paint.setAlpha(this.alpha);
      canvas.drawRoundRect(this.rect, this.radius, this.radius, this.paint);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth(1.2F);
      this.paint.setShader(this.strokeShader);
      canvas.drawRoundRect(this.rect, this.radius, this.radius, this.paint);
      // Clears the stroke shader after the second pass, so the paint holds no shader between
      // draws.
      this.paint.setShader((Shader)null);
   }

   @Override
   public final int getOpacity() {
      // -3 is PixelFormat.TRANSLUCENT, since both gradients may carry partial alpha.
      return -3;
   }

   @Override
   public final void getOutline(Outline outline) {
      outline.getClass();
      // The outline uses the full bounds, not the inset rect, with the same corner radius.
      outline.setRoundRect(this.getBounds(), this.radius);
      outline.setAlpha(1.0F);
   }

   @Override
   public final void onBoundsChange(Rect bounds) {
      bounds.getClass();
      boolean lightTheme = MediaUtils.lightTheme;
      // Reads the secure setting with a default of 0, so contrast mode is on only when the stored
      // value is exactly 1.
      boolean highContrast = Settings.Secure.getInt(this.context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
      // The 0.8 inset keeps the 1.2-wide stroke, which spreads 0.6 on each side of the path,
      // inside the bounds. For bounds 0..100 the rect is 0.8..99.2 and the stroke spans 0.2..99.8.
      float left = (float)bounds.left + 0.8F;
      float top = (float)bounds.top + 0.8F;
      float right = (float)bounds.right - 0.8F;
      float bottom = (float)bounds.bottom - 0.8F;
      RectF area = this.rect;
      area.set(left, top, right, bottom);
      int[] colors;
      // Contrast mode takes priority over the theme when choosing the fill pair; the theme then
      // picks between two pairs.
      if (highContrast) {
         colors = new int[2];
         if (lightTheme) {
            colors[0] = -328705;
            colors[1] = -986118;
         } else {
            colors[0] = -13880254;
            colors[1] = -14604749;
         }
      } else if (lightTheme) {
         colors = new int[]{ -218235137, -336136198 };
      } else {
         colors = new int[]{ -332385220, -433706190 };
      }

      Shader.TileMode mode = Shader.TileMode.CLAMP;
      // Both gradients run diagonally from top-left to bottom-right in absolute coordinates, which
      // is why they are rebuilt whenever the bounds move.
      this.fillShader = new LinearGradient(area.left, area.top, area.right, area.bottom, colors, (float[])null, mode);
      // The stroke uses three colours at stops 0, 0.55 and 1, chosen by theme alone and unaffected
      // by contrast mode.
      this.strokeShader = new LinearGradient(area.left, area.top, area.right, area.bottom, lightTheme ? new int[]{ -536870913, 306796144, 1627389951 } : new int[]{ 1358954495, 100663295, 520093695 }, new float[]{ 0.0F, 0.55F, 1.0F }, mode);
   }

   @Override
   public final void setAlpha(int alpha) {
      this.alpha = alpha;
      // Only stores the value; it reaches the paint on the next draw, which this invalidation
      // requests.
      this.invalidateSelf();
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
      this.paint.setColorFilter(filter);
      this.invalidateSelf();
   }
}
