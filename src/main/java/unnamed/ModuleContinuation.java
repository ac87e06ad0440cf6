/*
 * Holds the suspended state of WebPageLoader2.fetchResultCard in fields kept between suspension
 * points. On resume it stores the result, sets label's sign bit to mark a resumption, and
 * re-enters fetchResultCard with this object.
 */
package unnamed;

public final class ModuleContinuation extends ContinuationImpl {
    public WebRule scope;
    public String sourceId;
    public JsonStore2 state;
    public Object result;
    public int label;
    public final WebPageLoader2 owner;

    public ModuleContinuation(WebPageLoader2 webPageLoader2, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = webPageLoader2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchResultCard(null, null, this);
    }
}
