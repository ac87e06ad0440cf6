package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

/**
 * A media session: what the system, notifications and controllers see of one player. Every
 * session of the process is listed in sessions under its id (guarded by lock), and an id may be
 * taken once; connection does the session's work and releasing it ends the session. The service
 * that hosts the session sets listener, which the session asks before it starts playback.
 */
public class ControllerInfo {
    public static final Object lock = new Object();
    public static final HashMap sessions = new HashMap();

    public final SessionConnection connection;
    public volatile MediaActionFactory listener;

    /** The builder sets no id, so the session takes the default one, "". */
    public ControllerInfo(Context context, ControllablePlayer player, PendingIntent sessionActivity, List customLayout,
            List mediaButtons, List commandButtons, SessionCallback callback, Bundle sessionExtras,
            Bundle tokenExtras, DataSource bitmapLoader) {
        String id = "";
        synchronized (lock) {
            if (sessions.containsKey(id)) {
                throw new IllegalStateException("Session ID must be unique. ID=" + id);
            }
            sessions.put(id, this);
        }
        this.connection = new SessionConnection(this, context, id, player, sessionActivity, customLayout,
                mediaButtons, commandButtons, callback, sessionExtras, tokenExtras, bitmapLoader);
    }
}
