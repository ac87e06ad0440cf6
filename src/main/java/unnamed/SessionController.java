package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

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
        update(session, new BundleHolder(buildNotification(session), (byte) 0), startInForeground);
        return AppHelpers.wrapResult(Boolean.TRUE);
    }

    /**
     * The media notification of session as it stands: the item's title, rewind, play or pause and
     * fast-forward buttons (each sends its media key to the service), and the session's token, by
     * which the system shows its media controls.
     */
    public final Notification buildNotification(ControllerInfo session) {
        SessionConnection connection = session.connection;
        if (Build.VERSION.SDK_INT >= 26) {
            this.notificationManager.createNotificationChannel(new NotificationChannel("media_playback", "播放控制", NotificationManager.IMPORTANCE_LOW));
        }
        boolean playing = connection.player.z();
        BitmapSink builder = new BitmapSink(this.service, "media_playback");
        builder.setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(connection.currentTitle())
                .setContentIntent(connection.sessionActivity)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .addAction(android.R.drawable.ic_media_rew, "后退", mediaKey(KeyEvent.KEYCODE_MEDIA_REWIND))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, playing ? "暂停" : "播放",
                        mediaKey(playing ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY))
                .addAction(android.R.drawable.ic_media_ff, "快进", mediaKey(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD))
                .setStyle(new MediaStyle().setMediaSession(connection.sessionCompat.getSessionToken()).setShowActionsInCompactView(0, 1, 2));
        return builder.build();
    }

    /** A media button intent to the service, which hands the key to its session. */
    private PendingIntent mediaKey(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(this.service, this.service.getClass())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // FLAG_IMMUTABLE; the key code keeps the intents apart.
        return PendingIntent.getService(this.service, keyCode, intent, PendingIntent.FLAG_IMMUTABLE);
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
