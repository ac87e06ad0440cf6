package unnamed;

/**
 * The shared dispatcher of background work that coroutine builders fall back to when a context has
 * no dispatcher of its own. It is a context element of its own, so that callers can tell by
 * identity whether a context already holds it, and it hands every block to the worker pool of
 * DispatcherHolder, the default dispatcher, so that there is one pool of CPU workers.
 */
public final class BackgroundDispatcher extends CoroutineDispatcher2 {
    public static final BackgroundDispatcher shared = new BackgroundDispatcher();

    private BackgroundDispatcher() {
    }

    @Override
    public void dispatchTask(Cancellation context, Runnable block) {
        DispatcherHolder.INSTANCE.dispatchTask(context, block);
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
