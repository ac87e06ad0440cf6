/*
 * Holds the saved local state of WebPageLoader2.fetchPage between suspensions. On resume it stores
 * the incoming result, marks state, and calls fetchPage again with null arguments and itself as
 * the continuation.
 */
package unnamed;

public final class CoroutineStateMachine extends ContinuationImpl {
    public int state;
    public WebRule request;
    public String title;
    public double ratio;
    public Object result;
    public long startTime;
    public boolean isRetry;
    public boolean usesCache;
    public final WebPageLoader2 owner;
    public JsonStore2 profile;
    public String baseUrl;
    public ExpirySnapshot cache;

    public CoroutineStateMachine(WebPageLoader2 webPageLoader, ContinuationImpl completion) {
        super(completion);
        this.owner = webPageLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resumption and leaves the low bits of state
        // unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchPage(null, null, false, false, this);
    }
}
