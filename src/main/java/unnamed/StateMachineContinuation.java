/*
 * Holds the suspend state for JsonRequestClient.awaitRateLimit; on resume it stores the result and
 * calls back into that method.
 */
package unnamed;

public final class StateMachineContinuation extends ContinuationImpl {
    public final JsonRequestClient client;
    public Mutex continuation;
    public Object result;
    public int label;

    public StateMachineContinuation(JsonRequestClient httpClient, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.client = httpClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as resumed, so the method can tell it is continuing
        // rather than starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.client.awaitRateLimit(this);
    }
}
