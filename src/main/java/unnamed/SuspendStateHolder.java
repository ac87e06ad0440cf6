/*
 * Continuation for VodApiClient.fetchDetail: invokeSuspend stores the resumed value in result,
 * sets label's sign bit and re-enters fetchDetail with null arguments and this holder.
 */
package unnamed;

public final class SuspendStateHolder extends ContinuationImpl {
    public Object result;
    public int label;
    public final VodApiClient this$0;

    public SuspendStateHolder(VodApiClient vodApiClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = vodApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchDetail(null, null, this);
    }
}
