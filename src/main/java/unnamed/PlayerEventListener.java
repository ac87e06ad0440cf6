package unnamed;

public final class PlayerEventListener implements SourceRefreshListener {
    public final v81 owner;

    public PlayerEventListener(v81 owner) {
        this.owner = owner;
    }

    /**
     * Every event calls g(2) then h(22); source and timeline are ignored.
     */
    @Override
    public final void onPlayerEvent(od source, w82 timeline) {
        Handler2 handler = this.owner.f.p;
        handler.g(2);
        handler.h(22);
    }
}
