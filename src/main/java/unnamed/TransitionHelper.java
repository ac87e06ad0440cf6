/*
 * Supports a poster shared-element transition. captureSnapshot keeps the bitmap and on-screen
 * bounds of a mostly visible poster in one static slot. setupTransition names the target view and
 * registers a pre-draw listener for it. When the system has animations off, capture clears the
 * slot instead.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

public abstract class TransitionHelper {
   /**
    * A single static slot, so each new capture replaces the last one.
    */
   public static Snapshot sharedSnapshot;
   /**
    * Cubic easing with control points (0.2, 0) and (0.1, 1): a quick start and a long
    * deceleration.
    */
   public static final PathInterpolator TRANSITION_INTERPOLATOR = new PathInterpolator(0.2F, 0.0F, 0.1F, 1.0F);

   public static boolean areAnimationsEnabled(Context context) {
      context.getClass();
      // API 26 and later ask the animator framework directly; older releases read the global
      // duration scale.
      if (Build.VERSION.SDK_INT >= 26) {
         return ValueAnimator.areAnimatorsEnabled();
      }
      // A scale of 0 means animator durations are turned off; 1.0 is used where the setting is
      // absent.
      return Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F) > 0.0F;
   }

   public static void captureSnapshot(ImageView view, String key) {
      view.getClass();
      Context context = view.getContext();
      context.getClass();
      if (!areAnimationsEnabled(context)) {
         sharedSnapshot = null;
         return;
      }
      Drawable drawable = view.getDrawable();
      BitmapDrawable bitmapDrawable;
      if (drawable instanceof BitmapDrawable) {
         bitmapDrawable = (BitmapDrawable) drawable;
      } else {
         bitmapDrawable = null;
      }
      if (bitmapDrawable != null) {
         Bitmap bitmap = bitmapDrawable.getBitmap();
         if (bitmap != null) {
            Rect visibleRect = new Rect();
            // For example, a 400x600 poster needs a visible rect of at least 360x540 to be stored.
            if (view.getGlobalVisibleRect(visibleRect) && visibleRect.width() >= 1 && visibleRect.height() >= 1) {
               // Only capture when at least 90% of the view is visible in each direction.
               if (!(visibleRect.width() < view.getWidth() * 0.9F) && !(visibleRect.height() < view.getHeight() * 0.9F)) {
                  // Stores a copy of the visible rect and the capture time from the uptime clock.
                  sharedSnapshot = new Snapshot(key, bitmap, new Rect(visibleRect), SystemClock.uptimeMillis());
                  return;
               }
               sharedSnapshot = null;
            }
         }
      }
   }

   public static void setupTransition(ImageView view, String key) {
      view.getClass();
      // The name is "poster:" plus the key, so key 42 gives poster:42; the other side must use the
      // same name to match.
      view.setTransitionName("poster:".concat(key));
      PosterPreDrawListener listener = new PosterPreDrawListener(view, key);
      view.getViewTreeObserver().addOnPreDrawListener(listener);
   }
}
