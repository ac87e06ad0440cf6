/*
 * Sends a fixed session command: given a remote callback and an int, it calls onCommand with the
 * stored session's controller stub, that int, and then the three ints bound at construction, in
 * order.
 */
package unnamed;

import android.os.RemoteException;

public final class ParameterizedCall implements SessionCallback2 {
    public final MediaSession2 first;
    public final int second;
    public final int third;
    public final int fourth;

    public ParameterizedCall(MediaSession2 session, int b, int c, int d) {
        this.first = session;
        this.second = b;
        this.third = c;
        this.fourth = d;
    }

    @Override // unnamed.SessionCallback2
    public final void sendCommand(RemoteCallback callback, int b) throws RemoteException {
        callback.onCommand(this.first.controllerStub, b, this.second, this.third, this.fourth);
    }
}
