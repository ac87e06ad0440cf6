package unnamed;

import android.os.Handler;

/**
 * Wraps an android Handler for the player's message loop. a, handler, delegate and
 * androidHandler all name the wrapped handler.
 */
public final class Handler2 {
    public final Handler a;
    public final Handler handler;
    public final Handler delegate;
    public final Handler androidHandler;

    public Handler2(Handler handler) {
        this.a = handler;
        this.handler = handler;
        this.delegate = handler;
        this.androidHandler = handler;
    }

    /** Drops pending messages of that code. */
    public final void g(int what) {
        this.handler.removeMessages(what);
    }

    /** Sends an empty message of that code; false when the looper has quit. */
    public final boolean h(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final void remove(int what) {
        this.handler.removeMessages(what);
    }

    public final void dispatch(int what) {
        this.handler.removeMessages(what);
    }

    public final boolean dispatch(Runnable runnable) {
        return this.handler.post(runnable);
    }

    public final boolean post(Runnable runnable) {
        return this.handler.post(runnable);
    }
}
