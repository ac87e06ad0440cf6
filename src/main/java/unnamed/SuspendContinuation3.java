/*
 * Continuation for MediaProxySession.downloadWithRetry. When resumed, it stores the incoming
 * result, sets the top bit of resultFlags and calls downloadWithRetry again with null arguments,
 * passing itself so the call continues from its saved state.
 */
package unnamed;

public final class SuspendContinuation3 extends SuspendStateMachineBase {
    public Object result;
    public ScriptSession state;
    public String key;
    public final MediaProxySession owner;

    public int resultFlags;
    public int index;

    public SuspendContinuation3(MediaProxySession mediaProxySession, SuspendStateMachineBase continuation) {
        super(continuation);
        this.owner = mediaProxySession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set before downloadWithRetry is re-entered, which receives this
        // continuation as its last argument.
        this.resultFlags |= Integer.MIN_VALUE;
        try {
            return this.owner.downloadWithRetry(null, null, this);
        } catch (Exception e) {
            // Checked exceptions are rethrown as they are, not wrapped, so callers see the
            // original type.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
