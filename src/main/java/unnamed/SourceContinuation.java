/*
 * Holds the suspended state of DanmakuClient.matchEpisode in fields kept between suspension
 * points. On resume it stores the result, sets label's sign bit to mark a resumption, and
 * re-enters matchEpisode with this object.
 */
package unnamed;

public final class SourceContinuation extends ContinuationImpl {
    public String type;
    public String name;
    public String url;
    public Integer index;
    public Object result;
    public int label;
    public final DanmakuClient owner;

    public SourceContinuation(DanmakuClient danmakuClient, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = danmakuClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.matchEpisode(null, null, null, null, this);
    }
}
