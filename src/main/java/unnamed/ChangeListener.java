package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The future of a session connection that is being built. It completes with the record once the
 * record is there and the connection has been accepted (active). Callbacks run on handler's
 * thread; a record that arrives after the future was cancelled is cancelled too.
 */
public final class ChangeListener extends AbstractFuture {
    public final Handler handler;
    public SessionRecord record;
    public boolean active;

    public ChangeListener(Looper looper) {
        this.handler = new Handler(looper);
    }

    public final void applyRecord(SessionRecord record) {
        set(record);
    }

    public final void a(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }
}
