/*
 * Adapts a platform WindowInsetsAnimation, available from API 30, to AnimationProgress. It passes
 * 0, null and 0L to the superclass and forwards duration, fraction, type mask and setFraction to
 * the wrapped animation.
 */
package unnamed;

import android.view.WindowInsetsAnimation;

public final class InsetsAnimationWrapper extends AnimationProgress {
   public final WindowInsetsAnimation animation;

   public InsetsAnimationWrapper(WindowInsetsAnimation windowInsetsAnimation) {
      super(0, null, 0L);
      this.animation = windowInsetsAnimation;
   }

   @Override
   public final long getDurationMillis() {
      return this.animation.getDurationMillis();
   }

   @Override
   public final float getInterpolatedFraction() {
      return this.animation.getInterpolatedFraction();
   }

   @Override
   public final int getTypeMask() {
      return this.animation.getTypeMask();
   }

   @Override
   public final void setFraction(float f) {
      this.animation.setFraction(f);
   }
}
