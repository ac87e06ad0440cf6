package androidx.media3.session;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import unnamed.AppHelpers;
import unnamed.CallerInfo;
import unnamed.CommandResult;
import unnamed.ControllerInfo;
import unnamed.MediaActionFactory;
import unnamed.EngineUtil;
import unnamed.SessionNotificationManager;

/**
 * The project's own media session service: it hosts the sessions that a subclass adds (ControllerInfo
 * is the session), keeps their media notification through its notification manager (d), and keeps
 * the service in the foreground while playback needs it. l is the main-thread handler that the
 * session machinery posts to.
 */
public abstract class MediaSessionService extends Service {
    public static final String SERVICE_INTERFACE = "androidx.media3.session.MediaSessionService";
    /** The id under which the media notification is posted. */
    public static final int r = 1001;

    public final Object lock = new Object();
    public final Handler l = new Handler(Looper.getMainLooper());
    /** The added sessions, by session id; guarded by lock. */
    public final HashMap sessions = new HashMap();
    public SessionNotificationManager notificationManager;

    /** The session for a controller that connects, or null to turn it away. */
    public abstract ControllerInfo onGetSession(CallerInfo caller);

    /**
     * Adds a session; adding it again does nothing, and another session under the same id fails.
     * A new session gets the notification manager and the service's listener on the main thread.
     */
    public final void addSession(final ControllerInfo session) {
        String id = session.connection.id;
        Object old;
        synchronized (this.lock) {
            old = this.sessions.get(id);
            if (old != null && old != session) {
                throw new IllegalArgumentException("Session ID should be unique");
            }
            this.sessions.put(id, session);
        }
        if (old == null) {
            EngineUtil.V(this.l, new Runnable() {
                @Override
                public void run() {
                    d().addSession(session);
                    session.listener = new MediaActionFactory(MediaSessionService.this);
                }
            });
        }
    }

    /** Whether the session was added to this service. */
    public final boolean f(ControllerInfo session) {
        synchronized (this.lock) {
            return this.sessions.containsKey(session.connection.id);
        }
    }

    /** The notification manager, made on first use (after onCreate, since it needs the context). */
    public final SessionNotificationManager d() {
        if (this.notificationManager == null) {
            this.notificationManager = new SessionNotificationManager(this);
        }
        return this.notificationManager;
    }

    /**
     * Updates the session's notification; startInForegroundWhenPaused keeps the service in the
     * foreground even while paused (a play request on API 31-32 needs that). The result tells
     * whether the notification went up; on API 31+ a refused foreground start gives false.
     */
    public CommandResult k(ControllerInfo session, boolean startInForegroundWhenPaused) {
        SessionNotificationManager manager = d();
        try {
            return manager.updateNotification(session, manager.shouldRunInForeground(startInForegroundWhenPaused));
        } catch (IllegalStateException e) {
            if (Build.VERSION.SDK_INT >= 31 && e instanceof ForegroundServiceStartNotAllowedException) {
                Log.e("MSessionService", "Failed to start foreground", e);
                return AppHelpers.wrapResult(Boolean.FALSE);
            }
            throw e;
        }
    }

    /**
     * The app drives this service through start intents and its own controller, and outside
     * controllers reach a session through the platform token that the session publishes, so a
     * bind hands out no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A media button intent (a headset, or an action of the media notification) goes to the
     * session that a legacy caller gets. START_STICKY: the system may recreate the service after it
     * was killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            ControllerInfo session = onGetSession(null);
            if (session != null) {
                session.connection.onMediaButton(MediaActionFactory.getKeyEvent(intent));
            }
        }
        return START_STICKY;
    }

    /** The media notification goes with the service. */
    @Override
    public void onDestroy() {
        if (this.notificationManager != null) {
            this.notificationManager.removeNotification();
        }
        super.onDestroy();
    }
}
