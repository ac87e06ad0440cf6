/*
 * Static wrappers that each make one Android platform call: building WindowInsets with system,
 * gesture, mandatory-gesture and tappable-element insets, starting a foreground service typed as
 * media playback, and creating a MediaSession with a session-info Bundle. WindowInsets.Builder,
 * the three-argument startForeground and the Bundle constructor of MediaSession all exist only
 * from API level 29, so callers must check the SDK level before calling them.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.graphics.Insets;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.view.WindowInsets;

public abstract class AndroidApi {

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void startForeground(Service service, int id, Notification notification) {
        // The type argument must be among the foreground service types the manifest declares for
        // this service.
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    public static MediaSession createMediaSession(
            Context context, String tag, Bundle sessionInfo) {
        return new MediaSession(context, tag, sessionInfo);
    }

    public static void doNothing() {
    }
}
