package unnamed;

import android.util.Log;

import androidx.media3.session.MediaSessionService;

/**
 * Work for the media session service on its main thread, chosen by kind. Kind 24: the system
 * refused to let the service enter the foreground, so the notification stays up without it; this
 * is logged and the manager forgets that the service was started in the foreground.
 */
public final class ServiceTask implements Runnable {
    public final MediaSessionService service;
    public final byte kind;

    public ServiceTask(MediaSessionService service, byte kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Log.e("MSessionService", "Failed to start foreground: the system does not allow it now");
        this.service.d().startedInForeground = false;
    }
}
