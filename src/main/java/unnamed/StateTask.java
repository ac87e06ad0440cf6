/*
 * Runs one of two callbacks on a single DRM session listener, passing it the window index and
 * media period id read from the dispatcher when the task runs.
 */
package unnamed;

/** Tells one DRM listener that a session opened (kind 1) or closed (kind 0). */
public final class StateTask implements Runnable {
    public final byte kind;
    public final EventDispatcher2 dispatcher;
    public final DrmSessionEventListener listener;

    public StateTask(EventDispatcher2 dispatcher, DrmSessionEventListener listener, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void run() {
        EventDispatcher2 dispatcher = this.dispatcher;
        // Kind 1 takes the first case; any other kind, 0 included, takes the default.
        switch (kind) {
            case 1:
                listener.P(dispatcher.windowIndex, dispatcher.mediaPeriodId);
                return;
            default:
                listener.z(dispatcher.windowIndex, dispatcher.mediaPeriodId);
                return;
        }
    }
}
