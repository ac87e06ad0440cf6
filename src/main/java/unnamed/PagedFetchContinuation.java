/*
 * Saved state for a suspended MediaRangeLoader.readRange call: the J$, L$ and I$ fields keep
 * locals, among them a Mutex, and label records where to resume.
 */
package unnamed;

public final class PagedFetchContinuation extends SuspendStateMachineBase {
    public long J$0;
    public long J$1;
    public kotlinx.coroutines.sync.Mutex L$0;
    public int I$0;
    public Object result;
    public int label;
    public final MediaRangeLoader this$0;

    public PagedFetchContinuation(MediaRangeLoader mediaRangeLoader, SuspendStateMachineBase continuation) {
        super(continuation);
        this.this$0 = mediaRangeLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's sign bit, then re-enters readRange with this object, which carries result
        // and the saved locals.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.readRange(0L, 0L, this);
    }
}
