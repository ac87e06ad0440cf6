package unnamed;

/** A back gesture's progress handed to one input; mResourceLoader hears when it is cancelled. */
public final class ProgressArc {
    public interface Listener {
        void onCancelled();
    }

    public final Listener mResourceLoader;

    public ProgressArc(Listener listener) {
        this.mResourceLoader = listener;
    }
}
