package unnamed;

import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.HashMap;
import java.util.List;

/**
 * The legacy side of a media session, for controllers that still speak the MediaSessionCompat
 * protocol: their requests go to the session (i), and the player's state and timeline are
 * mirrored into the legacy session (o) and its queue (k).
 */
public final class MediaSessionLegacyStub {
    /** The session as the legacy side drives it. */
    public interface Session {
        // Lets the session's callback resolve the media items that a controller asked to add.
        CommandResult m(MediaItem2 controller, List mediaItems);

        // Adds resolved items to the player at index, or at the end when index is -1.
        void addMediaItems(MediaItem2 controller, int index, List mediaItems);
    }

    /** Keeps the legacy queue in step with the player's timeline. */
    public interface QueueSink {
        void u(Timeline timeline);
    }

    public final Session i;
    public final QueueSink k;
    public final MediaSessionCompat o;

    /**
     * The connection of legacy controllers for a session implementation: session is its working
     * part, controllers the legacy controllers it has accepted, pendingFutures and
     * pendingCallbacks the connections still waiting for the app's answer (keyed by the
     * controller's RemoteUserInfo), and handler drops a controller with message 1001 once
     * connectTimeoutMs pass without a call from it (5 minutes, as media3's legacy stub).
     */
    public CommandReceiver session;
    public ConfigStore controllers;
    public final HashMap pendingFutures = new HashMap();
    public final HashMap pendingCallbacks = new HashMap();
    public Handler handler;
    public long connectTimeoutMs = 300000L;

    public MediaSessionLegacyStub(Session session, QueueSink queue, MediaSessionCompat sessionCompat) {
        this.i = session;
        this.k = queue;
        this.o = sessionCompat;
    }

    /**
     * The legacy playback state of the player: playing or paused by play-when-ready, and the
     * transport actions that its available commands allow. The position is not known here.
     */
    public final PlaybackStateCompat E(ControllablePlayer player) {
        ControllablePlayer.Commands2 commands = player.w();
        long actions = 0;
        // Player command codes: 1 play/pause, 3 stop, 5 seek in the item, 7 previous, 9 next,
        // 11 seek back, 12 seek forward.
        if (commands.a(1)) {
            actions |= PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE;
        }
        if (commands.a(3)) {
            actions |= PlaybackStateCompat.ACTION_STOP;
        }
        if (commands.a(5)) {
            actions |= PlaybackStateCompat.ACTION_SEEK_TO;
        }
        if (commands.a(7)) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        if (commands.a(9)) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        if (commands.a(11)) {
            actions |= PlaybackStateCompat.ACTION_REWIND;
        }
        if (commands.a(12)) {
            actions |= PlaybackStateCompat.ACTION_FAST_FORWARD;
        }
        boolean playing = player.z();
        return new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, playing ? 1f : 0f)
                .build();
    }
}
