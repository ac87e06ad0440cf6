package unnamed;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The player of a session (CommandReceiver.player) as the session's commands use it: the ControllablePlayer
 * commands are passed on as they are, and the reads and playlist edits that ControllablePlayer lacks go to the
 * engine (BasePlayer) or the playlist of the stand-in Player behind it. An edit that the player behind
 * cannot make returns false, and the session answers the controller that it is not supported.
 */
public final class SessionPlayer implements ControllablePlayer {
    public final ControllablePlayer player;
    public int repeatMode;
    public SurfaceHolder surfaceHolder;

    public SessionPlayer(ControllablePlayer player) {
        this.player = player;
    }

    @Override
    public void W() {
        this.player.W();
    }

    @Override
    public void c() {
        this.player.c();
    }

    @Override
    public void B() {
        this.player.B();
    }

    @Override
    public void e() {
        this.player.e();
    }

    @Override
    public void L0() {
        this.player.L0();
    }

    @Override
    public void Q0() {
        this.player.Q0();
    }

    @Override
    public void J0() {
        this.player.J0();
    }

    @Override
    public void I0() {
        this.player.I0();
    }

    @Override
    public void u() {
        this.player.u();
    }

    @Override
    public void seekTo(int mediaItemIndex, long positionMs) {
        this.player.seekTo(mediaItemIndex, positionMs);
    }

    @Override
    public boolean z() {
        return this.player.z();
    }

    @Override
    public void m(boolean playWhenReady) {
        this.player.m(playWhenReady);
    }

    @Override
    public void g0(boolean shuffleModeEnabled) {
        this.player.g0(shuffleModeEnabled);
    }

    @Override
    public void D(boolean muted) {
        this.player.D(muted);
    }

    @Override
    public void M0(Surface surface) {
        this.player.M0(surface);
    }

    @Override
    public Timeline v0() {
        return this.player.v0();
    }

    @Override
    public Commands2 w() {
        return this.player.w();
    }

    public final int getCurrentMediaItemIndex() {
        return this.player instanceof BasePlayer ? ((BasePlayer) this.player).O() : 0;
    }

    public final long getCurrentPosition() {
        return this.player instanceof BasePlayer ? ((BasePlayer) this.player).b() : 0L;
    }

    public final RendererSet currentRendererSet() {
        return this.player.v0();
    }

    /** Where the player is now, as the session reports it to its controllers. */
    public final PlaybackPosition2 currentSnapshot() {
        int index = getCurrentMediaItemIndex();
        long position = getCurrentPosition();
        if (this.player instanceof BasePlayer) {
            BasePlayer engine = (BasePlayer) this.player;
            return new PlaybackPosition2(null, index, currentItem(), null, index, position + engine.R0(), position, engine.Y(), engine.j0());
        }
        return new PlaybackPosition2(null, index, currentItem(), null, index, position, position, -1, -1);
    }

    public final Commands availableCommands() {
        TrackIdFilter builder = new TrackIdFilter();
        for (Object code : this.player.w().codes) {
            builder.add((Integer) code);
        }
        return builder.build();
    }

    public final boolean isCommandAvailable(int command) {
        return this.player.w().a(command);
    }

    /** The item playing now, or null when the playlist is empty or the player keeps none. */
    public final EngineMediaItem currentItem() {
        if (this.player instanceof Player) {
            Player engine = (Player) this.player;
            int index = engine.currentIndex;
            if (index >= 0 && index < engine.sources.size() && engine.sources.get(index) instanceof EngineMediaItem) {
                return (EngineMediaItem) engine.sources.get(index);
            }
        }
        return null;
    }

    /** The engine reports no track groups of its own, so there are none to offer. */
    public final TrackInfo currentTracks() {
        return TrackInfo.EMPTY;
    }

    public final void onRepeatModeSet(int repeatMode) {
        this.repeatMode = repeatMode;
        if (this.player instanceof PlaybackEngine) {
            ((PlaybackEngine) this.player).setRepeatMode(repeatMode);
        }
    }

    public final void onSeekToPosition(long positionMs) {
        this.player.seekTo(getCurrentMediaItemIndex(), positionMs);
    }

    /** The track selection parameters; the defaults until someone set them. */
    public final FilterSnapshot filters() {
        if (this.player instanceof BasePlayer && ((BasePlayer) this.player).E0() instanceof FilterSnapshot) {
            return (FilterSnapshot) ((BasePlayer) this.player).E0();
        }
        return ConfigState.EMPTY.options;
    }

    public final void setFilters(FilterSnapshot parameters) {
        if (this.player instanceof BasePlayer) {
            ((BasePlayer) this.player).u0(parameters);
        }
    }

    public final void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        this.player.M0(holder == null ? null : holder.getSurface());
    }

    public final boolean setSpeed(float speed, float pitch) {
        if (!(this.player instanceof BasePlayer)) {
            return false;
        }
        ((BasePlayer) this.player).i(speed);
        return true;
    }

    public final boolean setDeviceMuted(boolean muted, int flags) {
        if (this.player instanceof Player) {
            ((Player) this.player).setDeviceMutedWithFlags(flags, muted);
        } else {
            this.player.D(muted);
        }
        return true;
    }

    /** Puts items in place of the playlist; startIndex -1 starts at the first item from its start. */
    public final boolean setMediaItems(List items, int startIndex, long startPositionMs) {
        if (this.player instanceof Player) {
            ((Player) this.player).replaceSources(items, Math.max(startIndex, 0), startPositionMs, startIndex == -1);
            return true;
        }
        if (this.player instanceof BasePlayer && items.size() == 1) {
            ((BasePlayer) this.player).k0((EngineMediaItem) items.get(0));
            if (startIndex != -1 && startPositionMs != Player.TIME_UNSET) {
                this.player.seekTo(0, startPositionMs);
            }
            return true;
        }
        return false;
    }

    /** Inserts items at index; an index past the end appends them. */
    public final boolean addMediaItems(int index, List items) {
        if (!(this.player instanceof Player)) {
            return false;
        }
        Player engine = (Player) this.player;
        ArrayList playlist = new ArrayList(engine.sources);
        int at = Math.max(0, Math.min(index, playlist.size()));
        playlist.addAll(at, items);
        int current = engine.currentIndex >= at && !engine.sources.isEmpty() ? engine.currentIndex + items.size() : engine.currentIndex;
        engine.replaceSources(playlist, current, engine.getCurrentPosition(), false);
        return true;
    }

    /** Removes the items from fromIndex (inclusive) to toIndex (exclusive). */
    public final boolean removeMediaItems(int fromIndex, int toIndex) {
        if (!(this.player instanceof Player)) {
            return false;
        }
        Player engine = (Player) this.player;
        ArrayList playlist = new ArrayList(engine.sources);
        int from = Math.max(0, Math.min(fromIndex, playlist.size()));
        int to = Math.max(from, Math.min(toIndex, playlist.size()));
        playlist.subList(from, to).clear();
        int current = engine.currentIndex;
        boolean currentRemoved = current >= from && current < to;
        if (current >= to) {
            current -= to - from;
        } else if (currentRemoved) {
            current = Math.min(from, playlist.size() - 1);
        }
        engine.replaceSources(playlist, current, currentRemoved ? 0 : engine.getCurrentPosition(), currentRemoved);
        return true;
    }

    /** Moves the items from fromIndex to toIndex so that the first of them lands at newIndex. */
    public final boolean moveMediaItems(int fromIndex, int toIndex, int newIndex) {
        if (!(this.player instanceof Player)) {
            return false;
        }
        Player engine = (Player) this.player;
        ArrayList playlist = new ArrayList(engine.sources);
        int from = Math.max(0, Math.min(fromIndex, playlist.size()));
        int to = Math.max(from, Math.min(toIndex, playlist.size()));
        Object current = engine.currentIndex < playlist.size() ? playlist.get(engine.currentIndex) : null;
        List moved = new ArrayList(playlist.subList(from, to));
        playlist.subList(from, to).clear();
        playlist.addAll(Math.max(0, Math.min(newIndex, playlist.size())), moved);
        int index = current == null ? engine.currentIndex : playlist.indexOf(current);
        engine.replaceSources(playlist, index, engine.getCurrentPosition(), false);
        return true;
    }

    public final boolean replaceMediaItems(int fromIndex, int toIndex, List items) {
        return addMediaItems(toIndex, items) && removeMediaItems(fromIndex, toIndex);
    }
}
