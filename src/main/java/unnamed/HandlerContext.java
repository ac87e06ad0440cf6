package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Dispatches coroutines to the thread of a Handler (the main thread for the main dispatcher).
 * Its immediate form skips the post when the caller is already on that thread.
 */
public final class HandlerContext extends CoroutineDispatcher2 {
    public final Handler handler;
    public final boolean invokeImmediately;
    public final HandlerContext immediate;

    public HandlerContext(Handler handler, boolean invokeImmediately) {
        this.handler = handler;
        this.invokeImmediately = invokeImmediately;
        this.immediate = invokeImmediately ? this : new HandlerContext(handler, this);
    }

    private HandlerContext(Handler handler, HandlerContext posting) {
        this.handler = handler;
        this.invokeImmediately = true;
        this.immediate = this;
    }

    @Override
    public boolean isDispatchNeeded(Cancellation context) {
        return !invokeImmediately || Looper.myLooper() != handler.getLooper();
    }

    @Override
    public void dispatchTask(Cancellation context, Runnable block) {
        // A looper that has quit refuses the post; the block then runs in the background so that
        // the coroutine is not lost.
        if (!handler.post(block)) {
            BackgroundDispatcher.shared.dispatchTask(context, block);
        }
    }

    @Override
    public String toString() {
        return invokeImmediately ? "Dispatchers.Main.immediate" : "Dispatchers.Main";
    }
}
