/*
 * On every source refresh, calls g(2) then h(22) on the handler of the MediaSourceList's owner,
 * ignoring source and timeline.
 */
package unnamed;

public final class PlayerEventListener implements SourceRefreshListener {
    public final MediaSourceList owner;

    public PlayerEventListener(MediaSourceList owner) {
        this.owner = owner;
    }

    @Override
    public final void onPlayerEvent(BaseMediaSource source, RendererSet timeline) {
        Handler2 handler = this.owner.owner.handler;
        handler.g(2);
        handler.h(22);
    }
}
