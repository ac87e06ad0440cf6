package unnamed;

/**
 * Per-screen load bookkeeping, picked by constructor. delegate holds what the current load is
 * attached to (cleared when the screen reloads or cancels). shouldRetry decides, once per restore
 * generation, whether a restore that reached the end of the loaded items should load the next
 * page: the first pass of a generation that is near the end says yes, later passes of the same
 * generation say no. kind 15 is the request dispatcher of an HTTP client builder; the other
 * constructors keep the object that they were given as delegate.
 */
public final class VodApiClient {
    public final byte kind;
    public Object delegate;
    private int retriedGeneration = -1;

    public VodApiClient() {
        this.kind = 0;
    }

    public VodApiClient(byte kind) {
        this.kind = kind;
    }

    public VodApiClient(Object delegate) {
        this.kind = 1;
        this.delegate = delegate;
    }

    public final synchronized boolean shouldRetry(int generation, boolean nearEnd) {
        if (!nearEnd || this.retriedGeneration == generation) {
            return false;
        }
        this.retriedGeneration = generation;
        return true;
    }
}
