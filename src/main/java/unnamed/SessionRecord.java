package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A controller as the app holds it: the thread its callbacks run on (handler), the app's listener
 * (listenerHolder) and the connection to the session (impl, set once it is connected). Cancelling
 * it releases the connection, so the session forgets the controller.
 */
public final class SessionRecord {
    public final Handler handler;
    public final ListenerHolder listenerHolder;
    public MediaSession2 impl;
    public boolean released;

    public SessionRecord(Looper applicationLooper, ListenerHolder listenerHolder) {
        this.handler = new Handler(applicationLooper);
        this.listenerHolder = listenerHolder;
    }

    public final void cancel() {
        if (this.released) {
            return;
        }
        this.released = true;
        if (this.impl != null) {
            this.impl.release();
        }
        this.handler.removeCallbacksAndMessages(null);
    }
}
