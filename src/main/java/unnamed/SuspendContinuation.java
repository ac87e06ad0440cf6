/*
 * Saves state for a suspended ChannelItem.resolveSource call and resumes it by calling
 * resolveSource again with itself as the continuation.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationImpl {

    public int savedIndex;
    public LinkEntry entry;
    public int label;
    public final ChannelItem owner;
    public Object result;
    public Function2 completion;

    public SuspendContinuation(ChannelItem owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit of label is set; its other bits are kept.
        label |= Integer.MIN_VALUE;
        return owner.resolveSource(0, null, this);
    }
}
