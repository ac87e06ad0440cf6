/*
 * Models a player's state without decoding media. It keeps a playlist of sources with a current
 * index and a playback state: 1 is the state that stop returns to, 3 is ready and 4 is ended. The
 * position is held as positionMs at the moment positionUpdatedAt. Every step that changes whether
 * it plays, or at what speed, first folds the running position into positionMs, so
 * getCurrentPosition stays continuous. setState and setPlayWhenReady tell each
 * PlayerEventListener2 in listeners of their change, then notifyPlaying reports any flip of
 * isPlaying; the short-named overrides map the engine's calls onto these methods.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A plain stand-in for the playback engine: it keeps the playlist, the play-when-ready flag, the
 * playback state, speed, volume and device mute, and a position that moves with the clock while
 * it plays. It decodes nothing. Listeners (PlayerEventListener2) hear the state, play-when-ready
 * and playing changes. handler, delegate, clock and eventSender are the parts that the stall
 * checks read.
 */
public class Player extends BasePlayer {
    /**
     * The unset-time marker, Long.MIN_VALUE + 1; seekTo and replaceSources treat it as position 0,
     * and getDuration and getCurrentLiveOffset return it.
     */
    public static final long TIME_UNSET = -9223372036854775807L;

    /** The listeners, the same set as m. */
    public final Listeners listeners = this.m;
    /**
     * Wraps a Handler on the given looper; release removes every callback and message posted to
     * it.
     */
    public final Handler2 handler;
    public PlayerDelegate delegate;
    public final Object clock = new Object();
    public EventSender eventSender;
    public final Looper looper;

    /**
     * Entries may be EngineMediaItem or SourceFactory.Source; currentItem accepts either kind and
     * ignores anything else.
     */
    public final List sources = new ArrayList();
    /**
     * replaceSources clamps this index and seekTo rejects values past the end, while
     * clearMediaItems sets it to 0 even though the list is then empty.
     */
    public int currentIndex;
    public int playbackState = 1;
    public boolean playWhenReady;
    public PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    public float volume = 1.0f;
    public int deviceVolume;
    public boolean deviceMuted;
    public boolean shuffleModeEnabled;
    public Surface surface;
    // The default parameters until a caller sets others, as a real engine starts with.
    public Object trackSelectionParameters = new FilterSnapshot(new FilterRequest());
    public boolean released;
    // Position at positionUpdatedAt (elapsed realtime); it moves on from there while playing.
    public long positionMs;
    /**
     * Measured in elapsed realtime, so changes to the wall clock never move the position.
     */
    public long positionUpdatedAt = SystemClock.elapsedRealtime();

    public Player(Looper looper) {
        this.looper = looper;
        this.handler = new Handler2(new Handler(looper));
    }

    public final void checkThread() {
        if (Looper.myLooper() != this.looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public final boolean isPlaying() {
        // Playing needs both state 3 and playWhenReady, so a paused ready player is not playing,
        // and neither is one told to play while in state 1 or 4.
        return this.playbackState == 3 && this.playWhenReady;
    }

    public final boolean isReady() {
        return this.playbackState == 3;
    }

    public final int getPlaybackState() {
        return this.playbackState;
    }

    public final boolean getPlayWhenReady() {
        return this.playWhenReady;
    }

    public final void setPlayWhenReady(boolean playWhenReady) {
        // A repeat of the current value returns early, so listeners hear only real changes.
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        // wasPlaying is taken before the flag changes so notifyPlaying can compare. The position
        // is frozen at the same moment: at speed 1, with positionMs 1000 set 2000 ms ago, 3000 is
        // stored, and the clock starts or stops adding from there.
        boolean wasPlaying = isPlaying();
        this.positionMs = getCurrentPosition();
        this.positionUpdatedAt = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        for (Object listener : this.listeners) {
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onPlayWhenReadyChanged(1, playWhenReady);
            }
        }
        notifyPlaying(wasPlaying);
    }

    /** A prepared player with something to play is ready; an empty playlist ends at once. */
    public final void prepare() {
        // Only a player in state 1 prepares; a call while ready or ended does nothing.
        if (this.playbackState != 1) {
            return;
        }
        setState(this.sources.isEmpty() ? 4 : 3);
    }

    public final void stop() {
        // Freezes the position before dropping to state 1; once not playing, getCurrentPosition
        // returns positionMs as stored.
        this.positionMs = getCurrentPosition();
        setState(1);
    }

    public final void release() {
        // stop runs before the listeners are cleared, so they still hear the drop to state 1.
        // Afterwards isCommandAvailable is false and w reports no commands.
        stop();
        this.released = true;
        this.listeners.clear();
        this.handler.handler.removeCallbacksAndMessages(null);
    }

    public final void clearMediaItems() {
        this.sources.clear();
        this.currentIndex = 0;
        this.positionMs = 0;
        // A player in state 1 stays there; a prepared one ends, as nothing is left to play.
        if (this.playbackState != 1) {
            setState(4);
        }
    }

    /** Puts sources in place of the playlist, starting at startIndex and startPositionMs. */
    public final void replaceSources(List newSources, int startIndex, long startPositionMs, boolean resetPosition) {
        this.sources.clear();
        this.sources.addAll(newSources);
        // Clamps startIndex into the new list: with 3 sources, 5 becomes 2 and -1 becomes 0. With
        // none, min gives -1 and max lifts it to 0.
        this.currentIndex = Math.max(0, Math.min(startIndex, newSources.size() - 1));
        // A reset, or a start of TIME_UNSET, begins at 0; k0 always asks for the reset.
        this.positionMs = resetPosition || startPositionMs == TIME_UNSET ? 0 : startPositionMs;
        this.positionUpdatedAt = SystemClock.elapsedRealtime();
        // Only a prepared player changes state: to 4 for an empty list, else to 3, which also
        // revives one that had ended.
        if (this.playbackState != 1) {
            setState(newSources.isEmpty() ? 4 : 3);
        }
    }

    public final long getCurrentPosition() {
        long position = this.positionMs;
        if (isPlaying()) {
            // Elapsed time is scaled by speed: 2000 ms since the last update at speed 1.5 adds
            // 3000 ms. No cap applies, since the duration is unknown.
            position += (long) ((SystemClock.elapsedRealtime() - this.positionUpdatedAt) * this.playbackParameters.speed);
        }
        return position;
    }

    /** No media is decoded, so the duration stays unknown. */
    public final long getDuration() {
        return TIME_UNSET;
    }

    /** Without media there is no live edge, so the offset stays unknown. */
    public final long getCurrentLiveOffset() {
        return TIME_UNSET;
    }

    public final boolean isSeekable() {
        return !this.sources.isEmpty();
    }

    public final void seekTo(long positionMs) {
        seekTo(this.currentIndex, positionMs);
    }

    @Override
    public final void seekTo(int mediaItemIndex, long positionMs) {
        // Rejects a negative index and one past the end of a non-empty list; with an empty list
        // any index from 0 up is accepted.
        if (mediaItemIndex < 0 || (mediaItemIndex >= this.sources.size() && !this.sources.isEmpty())) {
            return;
        }
        this.currentIndex = mediaItemIndex;
        // Negative positions clamp to 0, and TIME_UNSET, which B passes, also means 0.
        this.positionMs = positionMs == TIME_UNSET ? 0 : Math.max(0, positionMs);
        this.positionUpdatedAt = SystemClock.elapsedRealtime();
        // Seeking an ended player that has items makes it ready again, so play goes on from the
        // new position.
        if (this.playbackState == 4 && !this.sources.isEmpty()) {
            setState(3);
        }
    }

    public final void updatePosition(long positionMs) {
        seekTo(positionMs);
    }

    public final PlaybackParameters getPlaybackParameters() {
        return this.playbackParameters;
    }

    public final boolean isCommandAvailable(int command) {
        // The command code is not looked at: every command is available until release.
        return !this.released;
    }

    public final boolean isDeviceMuted() {
        return this.deviceMuted;
    }

    public final void setDeviceMuted(boolean muted) {
        setDeviceMutedWithFlags(0, muted);
    }

    public final void setDeviceMutedWithFlags(int flags, boolean muted) {
        // Listeners hear every call, even one that leaves the flag as it was.
        this.deviceMuted = muted;
        for (Object listener : this.listeners) {
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onDeviceMuteChanged(this.deviceVolume, muted);
            }
        }
    }

    public final void applyState(int flags, boolean muted) {
        setDeviceMutedWithFlags(flags, muted);
    }

    public final void setDeviceVolumeWithFlags(int volume, int flags) {
        // Floored at 0 with no upper limit, so decreasing at 0 stays 0 but still notifies
        // listeners.
        this.deviceVolume = Math.max(0, volume);
        for (Object listener : this.listeners) {
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onDeviceVolumeChanged(this.deviceVolume);
            }
        }
    }

    public final void setDeviceVolume(int volume) {
        setDeviceVolumeWithFlags(volume, 0);
    }

    public final void increaseDeviceVolume() {
        setDeviceVolumeWithFlags(this.deviceVolume + 1, 0);
    }

    public final void increaseDeviceVolumeWithFlags(int flags) {
        setDeviceVolumeWithFlags(this.deviceVolume + 1, flags);
    }

    public final void decreaseDeviceVolume() {
        setDeviceVolumeWithFlags(this.deviceVolume - 1, 0);
    }

    public final void decreaseDeviceVolumeWithFlags(int flags) {
        setDeviceVolumeWithFlags(this.deviceVolume - 1, flags);
    }

    private void setState(int state) {
        // A call for the current state returns early, so listeners get no repeat.
        if (this.playbackState == state) {
            return;
        }
        boolean wasPlaying = isPlaying();
        this.positionMs = getCurrentPosition();
        this.positionUpdatedAt = SystemClock.elapsedRealtime();
        this.playbackState = state;
        for (Object listener : this.listeners) {
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onPlaybackStateChanged(state);
            }
        }
        // Runs after the state listeners, so they hear the new state before the playing change.
        notifyPlaying(wasPlaying);
    }

    private void notifyPlaying(boolean wasPlaying) {
        boolean playing = isPlaying();
        // Listeners hear only a flip of isPlaying, not every state change.
        if (playing == wasPlaying) {
            return;
        }
        for (Object listener : this.listeners) {
            if (listener instanceof PlayerEventListener2) {
                ((PlayerEventListener2) listener).onIsPlayingChanged(playing);
            }
        }
    }

    // The engine's short names.

    @Override
    public final void W() {
        setPlayWhenReady(true);
    }

    @Override
    public final void c() {
        prepare();
    }

    @Override
    public final void B() {
        seekTo(this.currentIndex, TIME_UNSET);
    }

    @Override
    public final void e() {
        setPlayWhenReady(false);
    }

    @Override
    public final void L0() {
        // Back 5 s, floored at 0: from 3200 ms it seeks to 0.
        seekTo(Math.max(0, getCurrentPosition() - 5000));
    }

    @Override
    public final void J0() {
        // Forward 15 s; with no known duration nothing limits it to the item's end.
        seekTo(getCurrentPosition() + 15000);
    }

    /** Back to the item's start after 3 s of play, else to the previous item. */
    @Override
    public final void Q0() {
        // At exactly 3000 ms on item 2 it goes to item 1, while at 3001 ms it restarts item 2. On
        // item 0 it always restarts.
        if (getCurrentPosition() > 3000 || this.currentIndex == 0) {
            seekTo(0);
        } else {
            seekTo(this.currentIndex - 1, 0);
        }
    }

    @Override
    public final void I0() {
        // Steps only when a next item exists; on the last item nothing happens.
        if (this.currentIndex + 1 < this.sources.size()) {
            seekTo(this.currentIndex + 1, 0);
        }
    }

    @Override
    public final void u() {
        stop();
    }

    @Override
    public final boolean z() {
        return this.playWhenReady;
    }

    @Override
    public final void m(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    @Override
    public final void g0(boolean shuffleModeEnabled) {
        this.shuffleModeEnabled = shuffleModeEnabled;
    }

    @Override
    public final void D(boolean muted) {
        setDeviceMuted(muted);
    }

    @Override
    public final void M0(Surface surface) {
        this.surface = surface;
    }

    /**
     * The item at hand as one window, or the empty timeline without one; nothing is decoded, so its
     * duration stays unknown.
     */
    @Override
    public final Timeline v0() {
        EngineMediaItem item = currentItem();
        if (item == null) {
            // An index with no entry, such as after clearMediaItems, gives the empty timeline.
            return Timeline.a;
        }
        return new SinglePeriodTimeline(TIME_UNSET, TIME_UNSET, TIME_UNSET, TIME_UNSET, 0L, 0L, true, false, false, null,
                item, null);
    }

    /** The item at hand, whether it was set bare or as a source, or null. */
    public final EngineMediaItem currentItem() {
        // An index past the end gives null rather than an exception.
        Object source = this.currentIndex < this.sources.size() ? this.sources.get(this.currentIndex) : null;
        if (source instanceof SourceFactory.Source) {
            return ((SourceFactory.Source) source).mediaItem;
        }
        return source instanceof EngineMediaItem ? (EngineMediaItem) source : null;
    }

    @Override
    public final Commands2 w() {
        HashSet codes = new HashSet();
        if (!this.released) {
            // Reports codes 1 to 35 while not released, and an empty set after release.
            for (int command = 1; command <= 35; command++) {
                codes.add(command);
            }
        }
        return new Commands2(codes);
    }

    @Override
    public final int F() {
        return this.playbackState;
    }

    @Override
    public final int q0() {
        // PlayerDelegate reads this as the suppression status, which here is always 0.
        return 0;
    }

    @Override
    public final int O() {
        return this.currentIndex;
    }

    @Override
    public final int Y() {
        return -1;
    }

    @Override
    public final int j0() {
        return -1;
    }

    @Override
    public final long b() {
        return getCurrentPosition();
    }

    @Override
    public final long R0() {
        return 0;
    }

    @Override
    public final long s() {
        return getCurrentPosition();
    }

    @Override
    public final void i(float speed) {
        // Folds the position at the old speed before the new one applies: 1000 ms at 2x from 0
        // stores 2000, which then runs on at the new speed. Pitch is kept.
        this.positionMs = getCurrentPosition();
        this.positionUpdatedAt = SystemClock.elapsedRealtime();
        this.playbackParameters = new PlaybackParameters(speed, this.playbackParameters.pitch);
    }

    @Override
    public final void N0(float volume) {
        // Clamps into 0..1: 1.4 becomes 1 and -0.2 becomes 0.
        this.volume = Math.max(0f, Math.min(volume, 1f));
    }

    @Override
    public final Object E0() {
        return this.trackSelectionParameters;
    }

    @Override
    public final void u0(Object parameters) {
        this.trackSelectionParameters = parameters;
    }

    @Override
    public final void k0(EngineMediaItem mediaItem) {
        ArrayList items = new ArrayList();
        items.add(mediaItem);
        // A single item replaces the playlist and starts at its beginning; a prepared player moves
        // to state 3.
        replaceSources(items, 0, 0, true);
    }

    @Override
    public final void k1() {
        release();
    }
}
