package unnamed;

import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs the owner's completion work on the owner's handler thread (kind 1): at once when already
 * on that thread, else posted to it, so that it keeps its order with the owner's other callbacks.
 */
public final class OwnerCallback implements Executor {
    public final byte kind;
    public final ChangeListener owner;

    public OwnerCallback(ChangeListener owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void execute(Runnable command) {
        if (Looper.myLooper() == this.owner.handler.getLooper()) {
            command.run();
            return;
        }
        this.owner.handler.post(command);
    }
}
