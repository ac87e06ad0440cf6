package unnamed;

/** What an enqueue did: new tasks added, tasks already present left as they were, and paused or failed tasks queued again. */
public final class EnqueueResult {
    public final int added;
    public final int existing;
    public final int resumed;

    public EnqueueResult(int added, int existing, int resumed) {
        this.added = added;
        this.existing = existing;
        this.resumed = resumed;
    }
}
