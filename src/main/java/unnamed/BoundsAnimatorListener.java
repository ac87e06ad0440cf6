/*
 * Moves an ImageView between two rectangles as a ValueAnimator runs. On each update it reads the
 * animated fraction and lays the view out at the linear blend of the start and end bounds, edge by
 * edge. The animator must produce Float values for the cast to succeed.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.widget.ImageView;

public final class BoundsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   public final ImageView view;
   public final Rect fromBounds;
   public final Rect toBounds;

   public BoundsAnimatorListener(ImageView view, Rect fromBounds, Rect toBounds) {
      this.view = view;
      this.fromBounds = fromBounds;
      this.toBounds = toBounds;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      float fraction = (Float) animator.getAnimatedValue();
      Rect from = this.fromBounds;
      int fromLeft = from.left;
      Rect to = this.toBounds;
      // A fraction of 0 gives fromBounds and 1 gives toBounds. For a left edge going from 0 to 100
      // at fraction 0.25, the result is 25; the int cast truncates any remainder.
      int left = (int) ((to.left - fromLeft) * fraction + fromLeft);
      int fromTop = from.top;
      int top = (int) ((to.top - fromTop) * fraction + fromTop);
      int fromRight = from.right;
      int right = (int) ((to.right - fromRight) * fraction + fromRight);
      int fromBottom = from.bottom;
      int bottom = (int) ((to.bottom - fromBottom) * fraction + fromBottom);
      this.view.layout(left, top, right, bottom);
   }
}
