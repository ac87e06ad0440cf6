package unnamed;

import androidx.media3.session.MediaSessionService;

/** The session service's notification manager under the name the service uses for it. */
public final class v41 extends SessionController {
    public v41(MediaSessionService service) {
        super(service);
    }
}
