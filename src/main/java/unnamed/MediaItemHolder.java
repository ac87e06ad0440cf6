package unnamed;

/** An owner whose lifecycle a saved-state registry follows. */
public final class MediaItemHolder {
    public final Lifecycle lifecycle;

    public MediaItemHolder(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
