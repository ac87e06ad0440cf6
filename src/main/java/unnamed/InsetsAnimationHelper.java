package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import java.util.List;

/**
 * Runs window insets animations below API level 30: every frame's insets go to the callbacks
 * registered on a view and on its descendants, and the end of the animation likewise.
 */
public abstract class InsetsAnimationHelper {
    // The curve of the keyboard showing.
    public static final PathInterpolator interpolator = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);

    public static void dispatch(View view, WindowInsetsCompat insets, List animations) {
        ActionHost callback = InsetsCompat2.callbacks.get(view);
        if (callback != null) {
            insets = callback.onProgress(insets, animations);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatch(group.getChildAt(i), insets, animations);
            }
        }
    }

    public static void dispatchEnd(InsetsCompat2 animation, View view) {
        ActionHost callback = InsetsCompat2.callbacks.get(view);
        if (callback != null) {
            callback.onEnd(animation);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchEnd(animation, group.getChildAt(i));
            }
        }
    }
}
