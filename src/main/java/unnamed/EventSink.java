package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The session's side of its controllers' binder (the session stub): each call a controller makes
 * is turned into a task for the controller that the caller's stub names, checked against the
 * commands that the controller holds, queued in the controller's command queue and run on the
 * session's application thread; the controller gets a SessionResult under the call's sequence
 * number. In the session's own process a controller holds this object itself as its
 * RemoteCallback. controllerManager keeps the connected controllers; connection the session,
 * weakly, so a forgotten session can go.
 */
public final class EventSink extends Binder implements RemoteCallback {
    public final WeakReference connection;
    public final ConfigStore controllerManager;
    /** The track groups as controllers see them: by unique id, and the unique id of each group. */
    public HashMap trackGroupsById = new HashMap();
    public HashMap trackGroupIds = new HashMap();
    public int nextTrackGroupId;
    public SurfaceHolder surfaceHolder;

    public EventSink(CommandReceiver session) {
        this.connection = new WeakReference(session);
        this.controllerManager = new ConfigStore(session);
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /** Runs runnable on the session's application thread, at once when already there. */
    public final void postTask(Runnable runnable) {
        CommandReceiver session = (CommandReceiver) this.connection.get();
        if (session != null) {
            Util.postOrRun(session.applicationHandler, runnable);
        }
    }

    public static void sendSessionResult(CommandReceiver session, MediaItem2 controller, int seq, SessionResult result) {
        ControllerCallback callback = controller.callback;
        if (callback == null) {
            return;
        }
        try {
            callback.onSessionResult(seq, result);
        } catch (RemoteException e) {
            Checks.logWarningWithThrowable("MediaSessionStub", "Failed to send result to controller " + controller, e);
        }
    }

    /** A player task that answers success once done. */
    public static SessionResultTask wrapTask(Action2 task) {
        return new SessionResultTask(task, (byte) 0);
    }

    /** A task on the player and the controller that asked, which answers success once done. */
    public static SessionResultTask wrapTask(TrackDataListener task) {
        return new SessionResultTask(task, (byte) 2);
    }

    /**
     * Queues task for controller when it holds the player command; otherwise the controller is
     * told that permission was denied (-4). The queue is flushed at once: calls in the same process
     * come one at a time.
     */
    public final void dispatchWithCommand(MediaItem2 controller, final int seq, int command, final CallbackApi task) {
        final CommandReceiver session = (CommandReceiver) this.connection.get();
        if (session == null || session.isReleased()) {
            return;
        }
        if (!this.controllerManager.isPlayerCommandAvailable(controller, command)) {
            sendSessionResult(session, controller, seq, new SessionResult(-4));
            return;
        }
        final MediaItem2 caller = controller;
        this.controllerManager.addToCommandQueue(controller, command, () -> (CommandResult) task.resolveChained(session, caller, seq));
        this.controllerManager.flushCommandQueue(controller);
    }

    /** A request to play: the session handles the play button without calling the app's onPlay. */
    public final void dispatchDirect(MediaItem2 controller, int seq) {
        dispatchWithCommand(controller, seq, 1, wrapTask(new MultiActionHandler(this, controller, (byte) 17)));
    }

    /**
     * A session command from caller: run when the controller holds command (or the command with
     * commandCode), otherwise answered with permission denied. Its future's SessionResult is the answer.
     */
    public final void dispatchSessionCommand(RenderKey caller, int seq, final ConstraintId command, final int commandCode, final CallbackApi task) {
        CommandReceiver session = (CommandReceiver) this.connection.get();
        if (caller == null || session == null || session.isReleased()) {
            return;
        }
        final EventSink sink = this;
        postTask(new DispatchTask5(this, caller, (TypedListener) (controller, sequence) -> {
            CommandReceiver current = (CommandReceiver) sink.connection.get();
            if (current == null || current.isReleased()) {
                return;
            }
            ConstraintId wanted = command != null ? command : new ConstraintId(commandCode);
            if (!sink.controllerManager.isSessionCommandAvailable(controller, wanted)) {
                sendSessionResult(current, controller, sequence, new SessionResult(-4));
                return;
            }
            new SessionResultTask(task, (byte) 1).resolveChained(current, controller, sequence);
        }, seq, (byte) 2));
    }

    /** A player command from caller's binder, run for the controller that the binder names. */
    private void dispatchFromBinder(RenderKey caller, int seq, final int command, final CallbackApi task) {
        CommandReceiver session = (CommandReceiver) this.connection.get();
        if (caller == null || session == null || session.isReleased()) {
            return;
        }
        final EventSink sink = this;
        postTask(new DispatchTask5(this, caller, (TypedListener) (controller, sequence) -> sink.dispatchWithCommand(controller, sequence, command, task), seq, (byte) 2));
    }

    /**
     * A controller that may not see the timeline counts items from the current one, so its index
     * is made absolute here.
     */
    public final int resolveIndex(MediaItem2 controller, ControllablePlayer player, int index) {
        if (player.w().a(17) && !this.controllerManager.isPlayerCommandAvailable(controller, 17)
                && this.controllerManager.isPlayerCommandAvailable(controller, 16)) {
            int current = player instanceof SessionPlayer ? ((SessionPlayer) player).getCurrentMediaItemIndex()
                    : player instanceof BasePlayer ? ((BasePlayer) player).O() : 0;
            return index + current;
        }
        return index;
    }

    /**
     * The state with every track group under an id that is unique in the session, "n:name";
     * a group keeps its id while it stays in the tracks, so controllers can name it in their track
     * selection overrides.
     */
    public final ConfigState mapState(ConfigState state) {
        List groups = state.tracks.groups;
        ArrayList mapped = new ArrayList(groups.size());
        HashMap ids = new HashMap();
        HashMap byId = new HashMap();
        for (Object item : groups) {
            if (!(item instanceof EntryKey)) {
                mapped.add(item);
                continue;
            }
            EntryKey group = (EntryKey) item;
            String id = (String) this.trackGroupIds.get(group);
            if (id == null) {
                id = this.nextTrackGroupId++ + ":" + group.name;
            }
            ids.put(group, id);
            byId.put(id, group);
            mapped.add(group.copyWithName(id));
        }
        this.trackGroupIds = ids;
        this.trackGroupsById = byId;
        return state.copyWithTracks(new TrackInfo(mapped));
    }

    /** What any controller may see of the state: nothing that the player itself cannot give. */
    public final ConfigState filterState(ConfigState state) {
        CommandReceiver session = (CommandReceiver) this.connection.get();
        return session == null ? state : state.restrictTo(session.player.availableCommands(), false, false);
    }

    /** The items of bundles, read with the library version of the controller. */
    private static List readItems(MediaItem2 controller, List bundles) {
        RenderBuilder builder = ImmutableList.builder();
        for (Object bundle : bundles) {
            builder.add(EngineMediaItem.a(controller.controllerVersion, (Bundle) bundle));
        }
        return builder.build();
    }

    @Override
    public final void seekTo(RenderKey caller, int seq, int mediaItemIndex, long positionMs) {
        dispatchFromBinder(caller, seq, 10, wrapTask((TrackDataListener) new MediaSessionCallbackStub(mediaItemIndex, positionMs, this)));
    }

    @Override
    public final void sendUpdate(RenderKey caller, int seq, final long positionMs) {
        dispatchFromBinder(caller, seq, 5, wrapTask((Action2) player -> ((SessionPlayer) player).onSeekToPosition(positionMs)));
    }

    @Override
    public final void addMediaItemAt(RenderKey caller, int seq, final int index, final Bundle mediaItem) {
        dispatchFromBinder(caller, seq, 20, wrapTask((TrackDataListener) (player, controller) ->
                ((SessionPlayer) player).addMediaItems(index, EngineImmutableList.n(EngineMediaItem.a(controller.controllerVersion, mediaItem)))));
    }

    @Override
    public final void addMediaItemsAt(RenderKey caller, int seq, final int index, BundleListHelper mediaItems) {
        final List bundles = BundleListHelper.fromBinder(mediaItems);
        dispatchFromBinder(caller, seq, 20, wrapTask((TrackDataListener) (player, controller) ->
                ((SessionPlayer) player).addMediaItems(index, readItems(controller, bundles))));
    }

    @Override
    public final void replaceMediaItem(RenderKey caller, int seq, final int index, final Bundle mediaItem) {
        dispatchFromBinder(caller, seq, 20, wrapTask((TrackDataListener) (player, controller) ->
                ((SessionPlayer) player).replaceMediaItems(index, index + 1, EngineImmutableList.n(EngineMediaItem.a(controller.controllerVersion, mediaItem)))));
    }

    @Override
    public final void replaceMediaItems(RenderKey caller, int seq, final int fromIndex, final int toIndex, BundleListHelper mediaItems) {
        final List bundles = BundleListHelper.fromBinder(mediaItems);
        dispatchFromBinder(caller, seq, 20, wrapTask((TrackDataListener) (player, controller) ->
                ((SessionPlayer) player).replaceMediaItems(fromIndex, toIndex, readItems(controller, bundles))));
    }

    @Override
    public final void removeMediaItem(RenderKey caller, int seq, final int index) {
        dispatchFromBinder(caller, seq, 20, wrapTask((Action2) player -> ((SessionPlayer) player).removeMediaItems(index, index + 1)));
    }

    @Override
    public final void removeMediaItems(RenderKey caller, int seq, final int fromIndex, final int toIndex) {
        dispatchFromBinder(caller, seq, 20, wrapTask((Action2) player -> ((SessionPlayer) player).removeMediaItems(fromIndex, toIndex)));
    }

    @Override
    public final void onCommand(RenderKey caller, int seq, final int fromIndex, final int toIndex, final int newIndex) {
        dispatchFromBinder(caller, seq, 20, wrapTask((Action2) player -> ((SessionPlayer) player).moveMediaItems(fromIndex, toIndex, newIndex)));
    }

    @Override
    public final void sendSurface(RenderKey caller, int seq, Surface surface) {
        dispatchFromBinder(caller, seq, 27, wrapTask((Action2) new MultiActionHandler(this, surface, (byte) 16)));
    }

    @Override
    public final void setVideoSurfaceWithSize(RenderKey caller, int seq, Surface surface, int width, int height) {
        dispatchFromBinder(caller, seq, 27, wrapTask((Action2) new SurfaceRenderer(this, surface, width, height, (byte) 1)));
    }

    @Override
    public final void dispatch(RenderKey caller, int seq, final int width, final int height) {
        final EventSink sink = this;
        dispatchFromBinder(caller, seq, 27, wrapTask((Action2) player -> {
            if (sink.surfaceHolder instanceof FakeSurfaceHolder) {
                ((FakeSurfaceHolder) sink.surfaceHolder).frame.set(0, 0, width, height);
            }
        }));
    }

    @Override
    public final void send(RenderKey caller, int seq, final boolean muted, final int flags) {
        dispatchFromBinder(caller, seq, 34, wrapTask((Action2) player -> ((SessionPlayer) player).setDeviceMuted(muted, flags)));
    }

    /** The engine takes no audio attributes from a controller, so the answer is "not supported". */
    @Override
    public final void setAudioAttributes(RenderKey caller, int seq, PlayerConfig2 audioAttributes, boolean handleAudioFocus) {
        dispatchFromBinder(caller, seq, 35, new SessionResultTask((CallbackApi) (session, controller, sequence) -> AppHelpers.wrapResult(new SessionResult(-6)), (byte) 1));
    }

    /** The engine keeps no playlist metadata, so the answer is "not supported". */
    @Override
    public final void sendMediaMetadata(RenderKey caller, int seq, DefaultMetadata metadata) {
        dispatchFromBinder(caller, seq, 19, new SessionResultTask((CallbackApi) (session, controller, sequence) -> AppHelpers.wrapResult(new SessionResult(-6)), (byte) 1));
    }

    @Override
    public final void sendFilters(RenderKey caller, int seq, Bundle parameters) {
        dispatchFromBinder(caller, seq, 29, wrapTask((Action2) new MultiActionHandler(this, FilterSnapshot.fromBundle(parameters), (byte) 14)));
    }

    @Override
    public final void sendPlaybackParams(RenderKey caller, int seq, Bundle parameters) {
        final float speed = parameters.getFloat(PlaybackParameters.FIELD_SPEED, 1.0F);
        final float pitch = parameters.getFloat(PlaybackParameters.FIELD_PITCH, 1.0F);
        dispatchFromBinder(caller, seq, 13, wrapTask((Action2) player -> ((SessionPlayer) player).setSpeed(speed, pitch)));
    }

    @Override
    public final void sendResult(RenderKey caller, int seq, Bundle sessionResult) {
        if (caller == null || sessionResult == null) {
            return;
        }
        postTask(new DispatchTask5(this, caller, seq, SessionResult.fromBundle(sessionResult)));
    }
}
