package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * One animation of window insets, such as the keyboard sliding in; progress tells how far it has
 * run. attachListener lets a callback follow the animations that reach a view: from API level 30
 * on the platform reports them, and below that the callback is registered for the updates that
 * InsetsAnimationHelper dispatches.
 */
public final class InsetsCompat2 {
    public static final WeakHashMap<View, ActionHost> callbacks = new WeakHashMap<>();

    public final AnimationProgress progress;

    public InsetsCompat2(int typeMask, Interpolator interpolator, long durationMillis) {
        this.progress = new AnimationProgress(typeMask, interpolator, durationMillis);
    }

    public InsetsCompat2(WindowInsetsAnimation animation) {
        this.progress = new InsetsAnimationWrapper(animation);
    }

    public static void attachListener(View view, ActionHost callback) {
        if (Build.VERSION.SDK_INT >= 30) {
            if (callback == null) {
                view.setWindowInsetsAnimationCallback(null);
                return;
            }
            view.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
                @Override
                public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> running) {
                    List<InsetsCompat2> animations = new ArrayList<>(running.size());
                    for (WindowInsetsAnimation animation : running) {
                        animations.add(new InsetsCompat2(animation));
                    }
                    return callback.onProgress(WindowInsetsCompat.buildForView(insets, view), animations).toPlatformInsets();
                }

                @Override
                public void onEnd(WindowInsetsAnimation animation) {
                    callback.onEnd(new InsetsCompat2(animation));
                }
            });
            return;
        }
        if (callback == null) {
            callbacks.remove(view);
        } else {
            callbacks.put(view, callback);
        }
    }
}
