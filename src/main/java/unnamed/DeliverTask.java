package unnamed;

public final class DeliverTask implements Runnable {
    public final byte kind;
    public final MediaSessionLegacyStub owner;
    public final ControllablePlayer session;

    public DeliverTask(MediaSessionLegacyStub owner, ControllablePlayer session, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.session = session;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = kind;
        ControllablePlayer session = this.session;
        MediaSessionLegacyStub owner = this.owner;
        // Both kinds set owner.E(session) as the legacy playback state; only kind 0 then sends session.v0() or
        // Timeline.a to owner.k, depending on flag 17.
        switch (b) {
            case 0:
                owner.o.setPlaybackState(owner.E(session));
                owner.k.u(session.w().a(17) ? session.v0() : Timeline.a);
                return;
            default:
                owner.o.setPlaybackState(owner.E(session));
                return;
        }
    }
}
