package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import java.util.List;

/**
 * Does the work of one media session (ControllerInfo): it publishes the session to the system
 * through a MediaSessionCompat, sends the transport requests of the system, headsets and
 * notifications to the player on the main thread, and mirrors the player's play state back. A
 * request to play while nothing is loaded goes to the app's callback.
 */
public final class SessionConnection {
    /** The largest artwork bitmap that the system shows for a session, in pixels. */
    public static final MaxBitmapSize maxBitmapSize = new MaxBitmapSize();

    public final ControllerInfo session;
    public final Context context;
    public final String id;
    public final ControllablePlayer player;
    public PendingIntent sessionActivity;
    public final List customLayout;
    public final List mediaButtons;
    public final List commandButtons;
    public final SessionCallback callback;
    public final Bundle sessionExtras;
    public final Bundle tokenExtras;
    public final DataSource bitmapLoader;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MediaSessionCompat sessionCompat;
    public final MediaSessionLegacyStub legacy;
    public final Transport transport = new Transport();
    public boolean released;
    private PlayerEventListener3 playerListener;

    public SessionConnection(ControllerInfo session, Context context, String id, ControllablePlayer player, PendingIntent sessionActivity, List customLayout,
            List mediaButtons, List commandButtons, SessionCallback callback, Bundle sessionExtras, Bundle tokenExtras, DataSource bitmapLoader) {
        this.session = session;
        this.context = context;
        this.id = id;
        this.player = player;
        this.sessionActivity = sessionActivity;
        this.customLayout = customLayout;
        this.mediaButtons = mediaButtons;
        this.commandButtons = commandButtons;
        this.callback = callback;
        this.sessionExtras = sessionExtras;
        this.tokenExtras = tokenExtras;
        this.bitmapLoader = bitmapLoader;
        this.sessionCompat = new MediaSessionCompat(context, id.isEmpty() ? "BelsaRa" : "BelsaRa." + id);
        this.legacy = new MediaSessionLegacyStub(null, null, this.sessionCompat);
        if (sessionActivity != null) {
            this.sessionCompat.setSessionActivity(sessionActivity);
        }
        this.sessionCompat.setExtras(sessionExtras);
        this.sessionCompat.setCallback(this.transport, this.handler);
        this.sessionCompat.setActive(true);
        updatePlaybackState();
        // The system's session and the media notification follow the player's own changes too.
        if (player instanceof BasePlayer) {
            this.playerListener = new PlayerEventListener3(this, (byte) 1);
            ((BasePlayer) player).m.add(this.playerListener);
        }
    }

    /** The player changed: the system's session and the hosting service's notification follow it. */
    public final void playerChanged() {
        updatePlaybackState();
        MediaActionFactory listener = this.session.listener;
        if (listener != null && !this.released) {
            listener.service.k(this.session, false);
        }
    }

    /** The title of the item that the player holds, or null. */
    public final CharSequence currentTitle() {
        if (player instanceof Player) {
            EngineMediaItem item = ((Player) player).currentItem();
            if (item != null && item.mediaMetadata instanceof DefaultMetadata) {
                return ((DefaultMetadata) item.mediaMetadata).title;
            }
        }
        return null;
    }

    /**
     * A media button of a headset or of the media notification (its actions send the key to the
     * service). The platform compat callback leaves them to the framework on API 27+, so the keys
     * are mapped to the transport here. Returns whether the key was handled.
     */
    public final boolean onMediaButton(KeyEvent key) {
        if (key == null || key.getAction() != KeyEvent.ACTION_DOWN || this.released) {
            return false;
        }
        switch (key.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                this.transport.onPlay();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                this.transport.onPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (player.z()) {
                    this.transport.onPause();
                } else {
                    this.transport.onPlay();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                this.transport.onStop();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                this.transport.onSkipToNext();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                this.transport.onSkipToPrevious();
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                this.transport.onFastForward();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                this.transport.onRewind();
                return true;
            default:
                return false;
        }
    }

    public final void setSessionActivity(PendingIntent activity) {
        this.sessionActivity = activity;
        if (!this.released) {
            this.sessionCompat.setSessionActivity(activity);
        }
    }

    /** Mirrors the player's play state and allowed actions into the system's session. */
    public final void updatePlaybackState() {
        if (!this.released) {
            this.sessionCompat.setPlaybackState(this.legacy.E(this.player));
        }
    }

    /** Ends the session: the system forgets it, and later requests are ignored. */
    public final void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        if (this.playerListener != null && player instanceof BasePlayer) {
            ((BasePlayer) player).m.remove(this.playerListener);
            this.playerListener = null;
        }
        this.handler.removeCallbacksAndMessages(null);
        this.sessionCompat.setActive(false);
        this.sessionCompat.release();
    }

    /** The transport requests, run on the main thread. */
    public final class Transport extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            if (player.v0().getWindowCount() == 0 && callback != null) {
                callback.onPlaybackResumption(session);
            } else {
                player.c();
                player.W();
            }
            updatePlaybackState();
        }

        @Override
        public void onPause() {
            player.e();
            updatePlaybackState();
        }

        @Override
        public void onStop() {
            player.u();
            updatePlaybackState();
        }

        @Override
        public void onSkipToNext() {
            if (callback == null || !callback.onSkip(session, 1)) {
                player.I0();
            }
            updatePlaybackState();
        }

        @Override
        public void onSkipToPrevious() {
            if (callback == null || !callback.onSkip(session, -1)) {
                player.Q0();
            }
            updatePlaybackState();
        }

        @Override
        public void onFastForward() {
            player.J0();
        }

        @Override
        public void onRewind() {
            player.L0();
        }

        @Override
        public void onSeekTo(long positionMs) {
            // Seeks stay in the current item, which only the engine's base type tells.
            if (player instanceof BasePlayer) {
                player.seekTo(((BasePlayer) player).O(), positionMs);
            }
        }
    }

    /**
     * Read from the platform's own limit for session artwork (320 dp on most devices), falling back
     * to 320 dp of this screen when the platform does not name one.
     */
    public static final class MaxBitmapSize {
        private Integer value;

        public final synchronized Integer get() {
            if (this.value == null) {
                Resources system = Resources.getSystem();
                int id = system.getIdentifier("config_mediaMetadataBitmapMaxSize", "dimen", "android");
                int size = 0;
                if (id != 0) {
                    try {
                        size = system.getDimensionPixelSize(id);
                    } catch (Resources.NotFoundException e) {
                        size = 0;
                    }
                }
                if (size <= 0) {
                    size = Math.round(320 * system.getDisplayMetrics().density);
                }
                this.value = size;
            }
            return this.value;
        }
    }
}
