/*
 * Holds the suspended state of XtreamSourceRepository.refreshSource.
 */
package unnamed;

public final class RefreshContinuation extends ContinuationImpl {
    public M3uSource source;
    public MediaCallback refreshData;
    public Object result;
    public int label;
    public final XtreamSourceRepository owner;

    public RefreshContinuation(XtreamSourceRepository repo, ContinuationImpl prev) {
        super(prev);
        owner = repo;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // On resume the result is saved and the sign bit of label is set. refreshSource is then
        // re-entered with null arguments and this continuation as its state.
        label |= Integer.MIN_VALUE;
        return owner.refreshSource((M3uSource) null, null, this);
    }

}
