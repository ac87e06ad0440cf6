package unnamed;

/**
 * An action on two values. kind 24 fetches the channel's programme guide again (first the guide
 * store, second the channel). kind 25 cancels two jobs, the guide load and its refresh, when the
 * guide page closes.
 */
public final class PairAction implements Action, Task {
    public final Object first;
    public final Object second;
    public final byte kind;

    public PairAction(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return run();
    }

    @Override
    public Object run() {
        switch (this.kind) {
            case 24: {
                XmltvProgrammeCache manager = (XmltvProgrammeCache) this.first;
                M3uChannelRef channel = (M3uChannelRef) this.second;
                manager.requestFetch(channel.source, true);
                return kotlin.Unit.INSTANCE;
            }
            case 25:
                ((TaskHandle) this.first).cancel(null);
                ((TaskHandle) this.second).cancel(null);
                return kotlin.Unit.INSTANCE;
            default:
                throw new IllegalStateException("PairAction kind " + this.kind);
        }
    }
}
