package unnamed;

import android.os.RemoteException;

/**
 * What a session tells one connected controller (MediaItem2.callback): its new state, with the
 * commands that the controller may use now, and the answers to the controller's requests. The
 * flags say that the controller may keep its last timeline or tracks because they did not change.
 */
public interface ControllerCallback {
    void onStateChanged(int seq, ConfigState state, Commands availableCommands, boolean timelineUnchanged, boolean tracksUnchanged) throws RemoteException;

    void onSessionResult(int seq, SessionResult result) throws RemoteException;
}
