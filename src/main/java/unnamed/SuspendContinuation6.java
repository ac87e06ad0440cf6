/*
 * Continuation object for DanmakuManager.loadDanmaku that holds its suspended state: owner, flag,
 * cacheKey, the last result and resultState.
 */
package unnamed;

public final class SuspendContinuation6 extends ContinuationImpl {
    public LoadRequest2 owner;
    public boolean flag;
    public Object result;
    public int resultState;
    public final DanmakuManager source;
    public String cacheKey;

    public SuspendContinuation6(DanmakuManager source, ContinuationImpl continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the result, sets the top bit of resultState, and calls loadDanmaku again with
        // null, null, false, false and this object, returning whatever that call returns.
        resultState |= 0x80000000;
        return source.loadDanmaku(null, null, false, false, this);
    }
}
