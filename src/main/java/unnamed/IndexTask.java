package unnamed;

/** Tells one DRM listener that a session was acquired in the given state. */
public final class IndexTask implements Runnable {
    public final byte kind;
    public final EventDispatcher2 dispatcher;
    public final DrmSessionEventListener listener;
    public final int index;

    public IndexTask(EventDispatcher2 dispatcher, DrmSessionEventListener listener, int index, byte kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void run() {
        listener.r(dispatcher.windowIndex, dispatcher.mediaPeriodId, index);
    }
}
