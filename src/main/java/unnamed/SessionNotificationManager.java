package unnamed;

import androidx.media3.session.MediaSessionService;

/** The session service's notification manager under the name the service uses for it. */
public final class SessionNotificationManager extends SessionController {
    public SessionNotificationManager(MediaSessionService service) {
        super(service);
    }
}
