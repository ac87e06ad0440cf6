package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.session.MediaSessionService;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * The media notification of a session service: posts the notification of its sessions under id
 * 1001, keeps the service in the foreground while a session plays (or when asked to stay there
 * while paused) and takes the notification down once no session has anything to show. generation
 * counts the updates; a built notification that arrives for an older generation is dropped.
 */
public class SessionController {
    public final MediaSessionService service;
    public final Handler handler;
    public final Executor executor;
    public final NotificationManager notificationManager;
    public final ArrayList sessions = new ArrayList();
    public int generation;
    public Notification mediaNotification;
    public boolean startedInForeground;

    public SessionController(MediaSessionService service) {
        this.service = service;
        this.handler = new Handler(Looper.getMainLooper());
        this.executor = new DispatchExecutor(this, (byte) 2);
        this.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void addSession(ControllerInfo session) {
        if (this.sessions.contains(session)) {
            return;
        }
        this.sessions.add(session);
        updateNotification(session, shouldRunInForeground(false));
    }

    /** A session is shown while its player has something in its timeline. */
    public final boolean shouldShowNotification(ControllerInfo session) {
        return session.connection.player.v0().getWindowCount() > 0;
    }

    /**
     * Foreground while any session's player wants to play; startInForegroundWhenPaused keeps it
     * there with every player paused, as long as a session is shown.
     */
    public final boolean shouldRunInForeground(boolean startInForegroundWhenPaused) {
        boolean anyShown = false;
        for (Object item : this.sessions) {
            ControllerInfo session = (ControllerInfo) item;
            if (!shouldShowNotification(session)) {
                continue;
            }
            anyShown = true;
            if (session.connection.player.z()) {
                return true;
            }
        }
        return startInForegroundWhenPaused && anyShown;
    }

    /**
     * Brings the notification up to date for session: removed when the service no longer holds
     * the session or it has nothing to show, otherwise posted again in the wanted foreground
     * state. The result is whether a notification is up.
     */
    public final CommandResult updateNotification(ControllerInfo session, boolean startInForeground) {
        this.generation++;
        if (!this.service.f(session) || !shouldShowNotification(session)) {
            removeNotification();
            return AppHelpers.wrapResult(Boolean.FALSE);
        }
        Notification notification = this.mediaNotification;
        if (notification == null) {
            return AppHelpers.wrapResult(Boolean.FALSE);
        }
        update(session, new BundleHolder(notification, (byte) 0), startInForeground);
        return AppHelpers.wrapResult(Boolean.TRUE);
    }

    /** Posts the notification that holder carries; it may throw when a foreground start is refused. */
    public final void update(ControllerInfo session, BundleHolder holder, boolean foreground) {
        Notification notification = (Notification) holder.value;
        this.mediaNotification = notification;
        if (foreground) {
            this.service.startForeground(MediaSessionService.r, notification);
            this.startedInForeground = true;
        } else {
            this.notificationManager.notify(MediaSessionService.r, notification);
            if (this.startedInForeground) {
                stopForeground(false);
            }
        }
    }

    public final void removeNotification() {
        stopForeground(true);
        if (this.mediaNotification != null) {
            this.notificationManager.cancel(MediaSessionService.r);
            // A notification still being built for an older update must not come back.
            this.generation++;
            this.mediaNotification = null;
        }
    }

    private void stopForeground(boolean removeNotification) {
        if (Build.VERSION.SDK_INT >= 24) {
            this.service.stopForeground(removeNotification ? Service.STOP_FOREGROUND_REMOVE : Service.STOP_FOREGROUND_DETACH);
        } else {
            this.service.stopForeground(removeNotification);
        }
        this.startedInForeground = false;
    }
}
