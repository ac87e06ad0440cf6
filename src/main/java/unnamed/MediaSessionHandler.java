/*
 * Merges requests to push fresh session state into a single message of what 1, handled on this
 * handler's looper. That message rebuilds the session's ConfigState from the player and sends it
 * to each connected controller. requestUpdate ANDs its two flags into the pending ones, and
 * handleMessage compares each controller's last-sent RendererSet and TrackInfo with the new ones.
 * It then calls the controller's onStateChanged, records what was sent, and resets both flags to
 * true for the next batch.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import java.util.List;

import androidx.collection.ArrayMap;

/** Pushes the updated state to the connected controllers. */
public final class MediaSessionHandler extends Handler {
    /**
     * Stays true unless some requestUpdate in the current batch passed false. While false, every
     * controller is told its timeline changed even when it compares equal; actionAllowed does the
     * same for tracks.
     */
    public boolean stateAllowed = true;
    public boolean actionAllowed = true;
    public final CommandReceiver session;

    public MediaSessionHandler(CommandReceiver session, Looper looper) {
        super(looper);
        this.session = session;
    }

    public final void requestUpdate(boolean updateStateAllowed, boolean updateActionAllowed) {
        actionAllowed = actionAllowed && updateActionAllowed;
        stateAllowed = stateAllowed && updateStateAllowed;
        // At most one message is queued, so several calls before the looper runs produce one
        // update. For example, calls with (true, true), then (false, true), then (true, true)
        // leave stateAllowed false and one message pending.
        if (!hasMessages(1)) {
            sendEmptyMessage(1);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        CommandReceiver sessionImpl = this.session;
        EventSink sessionLegacyStub = sessionImpl.legacyStub;
        // Only what 1 is handled here; any other value goes to ErrorThrower.
        if (msg.what != 1) {
            ErrorThrower.throwWithInt("Invalid message what=", msg.what);
            return;
        }
        ConfigState oldPlayerInfo = sessionImpl.playerInfo;
        sessionImpl.ensureThread();
        RendererSet newTimeline = sessionImpl.player.currentRendererSet();
        sessionImpl.ensureThread();
        ConfigState newPlayerInfo2 =
                oldPlayerInfo.copyWith(
                        newTimeline, sessionImpl.player.currentSnapshot(), sessionImpl.playerInfo.options);
        // The session's playerInfo is replaced before the fan-out, so it holds the new state even
        // if a controller call later fails.
        sessionImpl.playerInfo = newPlayerInfo2;
        // The flags are copied into locals here and reset only after the loop, so every controller
        // in this pass sees the same values.
        boolean stateAllowed2 = this.stateAllowed;
        boolean actionAllowed2 = this.actionAllowed;
        ConfigState info = sessionLegacyStub.mapState(newPlayerInfo2);
        ConfigStore connectedControllersManager = sessionLegacyStub.controllerManager;
        ConfigState currentInfo = sessionLegacyStub.filterState(info);
        TrackInfo currentTracksInfo = currentInfo.tracks;
        RendererSet currentTimeline = currentInfo.rendererSet;
        List<MediaItem2> connectedControllers = connectedControllersManager.connectedControllers();
        ArrayMap connections = (ArrayMap) connectedControllersManager.secondary;
        for (int i = 0; i < connectedControllers.size(); i++) {
            MediaItem2 controller = connectedControllers.get(i);
            try {
                // Controllers that are listed but no longer connected are skipped, and their
                // stored timeline and tracks are not updated.
                if (!connectedControllersManager.isConnected(controller)) {
                    continue;
                }
                connectedControllersManager.verifyApplicationThread();
                RequestState connectionState = (RequestState) connections.get(controller);
                if (connectionState == null) {
                    // The controller must be in the list.
                    throw new NullPointerException();
                }
                RendererSet oldTimeline = connectionState.session;
                connectedControllersManager.verifyApplicationThread();
                RequestState connectionState2 = (RequestState) connections.get(controller);
                if (connectionState2 == null) {
                    // The controller must be in the list.
                    throw new NullPointerException();
                }
                TrackInfo oldTracksInfo = connectionState2.config;

                // A false flag forces the unchanged hint passed to onStateChanged to false.
                // Otherwise equality with the last-sent value alone decides it.
                boolean timelineUnchanged = stateAllowed2 && currentTimeline.equals(oldTimeline);
                boolean tracksUnchanged = actionAllowed2 && currentTracksInfo.equals(oldTracksInfo);

                int result;
                // A controller with a SequenceCounter gets its next sequence number as the first
                // argument. One without a counter is served only if the session treats it as
                // privileged, and then gets 0; all others are skipped.
                SequenceCounter counter = connectedControllersManager.sequencedFutureManager(controller);
                if (counter != null) {
                    result = counter.next();
                } else {
                    if (!sessionImpl.isPrivilegedController(controller)) {
                        continue;
                    }
                    result = 0;
                }
                connectedControllersManager.verifyApplicationThread();
                connections.get(controller);
                connectedControllersManager.verifyApplicationThread();
                connections.get(controller);
                connectedControllersManager.verifyApplicationThread();
                RequestState connectionState3 = (RequestState) connections.get(controller);
                Commands availableCommands;
                if (connectionState3 != null) {
                    availableCommands = connectionState3.playerCommands;
                } else {
                    availableCommands = null;
                }
                sessionImpl.ensureThread();
                // The commands sent are the intersection of what this connection was granted and
                // what the player offers now. A missing connection state passes null to
                // Launcher.intersect.
                Commands playerCommands =
                        Launcher.intersect(availableCommands, sessionImpl.player.availableCommands());

                controller.callback.onStateChanged(
                        result, currentInfo, playerCommands, timelineUnchanged, tracksUnchanged);

                // The stored values change only for the parts reported as changed, so an equal
                // timeline keeps its old instance for the next comparison.
                RendererSet newTimeline2 = timelineUnchanged ? oldTimeline : currentTimeline;
                TrackInfo newTracksInfo = tracksUnchanged ? oldTracksInfo : currentTracksInfo;
                connectedControllersManager.verifyApplicationThread();
                RequestState connectionState4 = (RequestState) connections.get(controller);
                if (connectionState4 != null) {
                    connectionState4.session = newTimeline2;
                    connectionState4.config = newTracksInfo;
                }
            } catch (DeadObjectException e) {
                sessionLegacyStub.controllerManager.removeController(controller);
            } catch (RemoteException e) {
                MediaUtils.logWarning("MediaSessionImpl", "Exception in " + controller, e);
            }
        }
        // Both flags return to true, so the next batch starts with no forced resend.
        this.stateAllowed = true;
        this.actionAllowed = true;
    }
}
