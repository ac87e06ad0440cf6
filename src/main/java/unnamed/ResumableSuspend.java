/*
 * Continuation frame for MediaRangeLoader.fetchWithRedirects, holding the result, a state word and
 * fields the loader keeps between suspensions.
 */
package unnamed;

public final class ResumableSuspend extends ContinuationImpl {

    public final MediaRangeLoader owner;

    public Object result;
    public int state;
    public CatalogueHolder reader;
    public HttpUrl buffer;
    public ActiveCall chunk;
    public long start;
    public long end;
    public int length;
    public int offset;

    public ResumableSuspend(MediaRangeLoader owner, ContinuationImpl $completion) {
        super($completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in Integer.MIN_VALUE sets the top bit of state and keeps the lower bits, then
        // fetchWithRedirects is re-entered with this frame.
        state = state | Integer.MIN_VALUE;
        return owner.fetchWithRedirects(0, 0L, this);
    }
}
