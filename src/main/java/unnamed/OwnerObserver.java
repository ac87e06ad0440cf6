package unnamed;

/**
 * Kind 0: watches a registry owner until it is created; the owner's saved state can only be
 * restored from then on, so the observer leaves once ON_CREATE has come.
 */
public final class OwnerObserver implements PairHandler {
    public final MediaItemHolder owner;
    public final byte kind;

    public OwnerObserver(MediaItemHolder owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void handle(ResultProvider2 source, LifecycleEvent event) {
        if (event != LifecycleEvent.ON_CREATE) {
            throw new AssertionError("Next event must be ON_CREATE");
        }
        this.owner.lifecycle.removeObserver(this);
    }
}
