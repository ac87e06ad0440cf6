/*
 * Static wrappers that call newer Android platform methods: an audio track builder's context, a
 * surface view's lifecycle mode and an activity's transition override.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;
import android.view.SurfaceView;

import dev.belsara.app.PlayerActivity;

public abstract class CompatHelper {
    public static void setBuilderContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }
    public static void configureSurface(SurfaceView surfaceView) {
        surfaceView.setSurfaceLifecycle(2);
    }

    public static void disableTransitionAnimation(PlayerActivity activity) {
        activity.overrideActivityTransition(1, 0, 0);
    }
}
