/*
 * Keeps the suspended state of DanmakuClient.searchAnime between resumptions: invokeSuspend stores
 * the resumed result, sets the sign bit of label, and calls searchAnime again with this frame so
 * it continues from the saved point.
 */
package unnamed;

public final class SearchAnimeContinuation extends SuspendFrame {
    public UrlHelper urlHelper;
    public Object result;
    public int label;
    public final DanmakuClient client;

    public SearchAnimeContinuation(DanmakuClient danmakuClient, SuspendFrame parent) {
        super(parent);
        this.client = danmakuClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.searchAnime(null, this);
    }
}
