package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A controller's connection to a session, as the controller's side keeps it: the session's binder
 * (session) and the controller's stub that the session answers (controllerStub), the session's
 * interface version, the player state the session last sent (state), the commands (from the
 * session: lastConstraints and lastCommands; the controller's own: baseState; both together:
 * derivedCommands), the buttons the session offers (sessionItems, sessionPolicy) as they can be
 * pressed now (primaryList, secondaryList), and the video surface the controller shows. Every
 * request gets a sequence number; a state that arrives while requests are outstanding waits in
 * pendingState until the last answer is in.
 */
public final class MediaSession2 {
    public final SessionRecord record;
    public final RemoteCallback session;
    public final RenderKey controllerStub;
    public final int sessionVersion;
    public final SequenceCounter sequences = new SequenceCounter();
    /** Sequence numbers of requests that the session has not answered yet. */
    public final HashSet pending = new HashSet();
    public final Listeners listeners;
    public ConfigState state;
    public ConfigState pendingState;
    public ConfigUpdate pendingUpdate;
    public ConstraintSet lastConstraints = ConstraintSet.EMPTY;
    public Commands lastCommands = Commands.EMPTY;
    public Commands derivedCommands = Commands.EMPTY;
    public final Commands baseState;
    public final ImmutableList sessionItems;
    public final ImmutableList sessionPolicy;
    public final Bundle extraFlags;
    public ImmutableArrayList primaryList = ImmutableArrayList.EMPTY;
    public ImmutableArrayList secondaryList = ImmutableArrayList.EMPTY;
    public SurfaceHolder surfaceHolder;
    public Surface surface;
    public TextureView textureView;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean released;

    /** Connects record to the session that connection describes; controllerCommands are the controller's own. */
    public MediaSession2(SessionRecord record, ConnectionState2 connection, Commands controllerCommands) {
        this.record = record;
        this.session = connection.sessionBinder;
        this.sessionVersion = connection.interfaceVersion;
        this.sessionItems = connection.mediaItemsPrimary;
        this.sessionPolicy = connection.customLayout;
        this.extraFlags = connection.sessionExtras;
        this.state = connection.libraryParams;
        this.baseState = controllerCommands;
        this.listeners = new Listeners(record);
        this.controllerStub = new RenderKey(this);
        record.impl = this;
        new MultiActionHandler(connection.deviceInfo, connection.playerCommands, (byte) 11).applyState(this);
    }

    public final int getSessionVersion() {
        return this.sessionVersion;
    }

    public final boolean isActive() {
        return !this.released && this.session != null;
    }

    public final ConfigState currentState() {
        return this.state;
    }

    /** The commands the controller may use: those both sides allow, and always release (32). */
    public final Commands deriveCommands(Commands fromSession, Commands fromController) {
        TrackIdFilter builder = new TrackIdFilter(Launcher.intersect(fromSession, fromController));
        builder.add(32);
        return builder.build();
    }

    /**
     * The buttons as they can be pressed now: the media button preferences, or the custom layout
     * when there are none, each enabled only while its command is available.
     */
    public static ImmutableArrayList buildPrimary(ImmutableList buttons, ImmutableList customLayout, ConstraintSet sessionCommands, Commands playerCommands, Bundle extras) {
        ImmutableList source = buttons.isEmpty() ? customLayout : buttons;
        RenderBuilder builder = ImmutableList.builder();
        for (Object item : source) {
            MediaItemCodec button = (MediaItemCodec) item;
            builder.add(button.copyWithEnabled(button.enabled && button.isAvailable(sessionCommands, playerCommands)));
        }
        return builder.build();
    }

    /**
     * The custom layout: the session's own when it has one, else made from the buttons, with the
     * back and forward slots free for buttons unless the player's previous and next commands or
     * the session's extras reserve them.
     */
    public static ImmutableArrayList buildSecondary(ImmutableArrayList buttons, ImmutableList customLayout, Bundle extras, ConstraintSet sessionCommands, Commands playerCommands, ConfigState state) {
        if (!customLayout.isEmpty()) {
            return buildPrimary(customLayout, ImmutableArrayList.EMPTY, sessionCommands, playerCommands, extras);
        }
        boolean backSlot = !playerCommands.contains(6) && !playerCommands.contains(7)
                && !extras.getBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", false);
        boolean forwardSlot = !playerCommands.contains(8) && !playerCommands.contains(9)
                && !extras.getBoolean("android.media.playback.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", false);
        return MediaItemCodec.legacyLayout(Integer.MAX_VALUE, buttons, backSlot, forwardSlot);
    }

    /** Sends task to the session under a new sequence number. */
    public final void post(SessionCallback2 task) {
        if (!isActive()) {
            return;
        }
        int seq = this.sequences.next();
        this.pending.add(seq);
        try {
            task.sendCommand(this.session, seq);
        } catch (RemoteException e) {
            this.pending.remove(seq);
            Checks.logWarningWithThrowable("MCImplBase", "Error in sending", e);
        }
    }

    /** The session's answer to request seq; a state that waited for it is applied now. */
    public final void onResult(int seq, SessionResult result) {
        this.pending.remove(seq);
        this.sequences.setResult(seq, result);
        if (this.pending.isEmpty() && this.pendingState != null) {
            this.record.handler.post(new ClearRunnable(this, (byte) 0));
        }
    }

    public final void setVideoSurface(Surface surface, int width, int height) {
        post(new SurfaceRenderer(this, surface, width, height, (byte) 1));
    }

    public final void onSurfaceSizeChanged(final int width, final int height) {
        if (width == this.surfaceWidth && height == this.surfaceHeight) {
            return;
        }
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.listeners.post(24, (Callback) listener -> {
            ((PlayerEventListener2) listener).onSurfaceSizeChanged(width, height);
            return null;
        });
    }

    /**
     * A new state from the session. What update leaves out is kept from the last state; while
     * requests are outstanding the state waits (merged with one that already waits).
     */
    public final void applyConfigUpdate(ConfigState newState, ConfigUpdate update) {
        if (!isActive()) {
            return;
        }
        if (this.pendingState != null && this.pendingUpdate != null) {
            RendererSet timeline = update.timelineExcluded ? this.pendingState.rendererSet : newState.rendererSet;
            TrackInfo tracks = update.tracksExcluded ? this.pendingState.tracks : newState.tracks;
            newState = new ConfigState(timeline, newState.position, tracks, newState.options, newState.playbackState, newState.playWhenReady, newState.playbackParameters);
            update = this.pendingUpdate.merge(update);
        }
        this.pendingState = null;
        this.pendingUpdate = null;
        if (!this.pending.isEmpty()) {
            this.pendingState = newState;
            this.pendingUpdate = update;
            return;
        }
        final ConfigState old = this.state;
        final RendererSet timeline = update.timelineExcluded ? old.rendererSet : newState.rendererSet;
        TrackInfo tracks = update.tracksExcluded ? old.tracks : newState.tracks;
        final ConfigState current = new ConfigState(timeline, newState.position, tracks, newState.options, newState.playbackState, newState.playWhenReady, newState.playbackParameters);
        this.state = current;
        if (!timeline.equals(old.rendererSet)) {
            this.listeners.post(0, new MediaItemLoader(new TimelineHolder(timeline), 1));
        }
        if (current.playbackState != old.playbackState) {
            this.listeners.post(4, (Callback) listener -> {
                ((PlayerEventListener2) listener).onPlaybackStateChanged(current.playbackState);
                return null;
            });
        }
        if (current.playWhenReady != old.playWhenReady) {
            this.listeners.post(5, (Callback) listener -> {
                ((PlayerEventListener2) listener).onPlayWhenReadyChanged(1, current.playWhenReady);
                return null;
            });
        }
    }

    public final void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        this.pending.clear();
        this.sequences.release();
        this.listeners.set.clear();
    }

    /** The controller's listeners; events reach them on the controller's application thread. */
    public static final class Listeners {
        public final CopyOnWriteArraySet set = new CopyOnWriteArraySet();
        public final SessionRecord record;

        public Listeners(SessionRecord record) {
            this.record = record;
        }

        public final void add(Object listener) {
            this.set.add(new Listener(listener));
        }

        public final void post(int event, Callback callback) {
            this.record.handler.post(new DispatchTask2(this.set, event, callback, (byte) 2));
        }
    }
}
