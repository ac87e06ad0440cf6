package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

import androidx.media.MediaSessionManager;

/**
 * A legacy media session on the platform's MediaSession (a), made by createSession when the
 * object is built; c gives the controller that is calling into the session right now and d
 * records it.
 */
public abstract class LegacySessionImpl {
    public final MediaSession a;

    public LegacySessionImpl(Context context, String tag, Bundle sessionInfo) {
        this.a = createSession(context, tag, sessionInfo);
    }

    /** The platform session; newer platforms also take the session info bundle. */
    public MediaSession createSession(Context context, String tag, Bundle sessionInfo) {
        return new MediaSession(context, tag);
    }

    public abstract MediaSessionManager.RemoteUserInfo c();

    public abstract void d(MediaSessionManager.RemoteUserInfo handle);
}
