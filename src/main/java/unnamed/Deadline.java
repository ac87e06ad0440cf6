/*
 * Records a timeout in nanoseconds, the System.nanoTime reading taken at construction, and a
 * volatile cancel flag.
 */
package unnamed;

public final class Deadline {
    public volatile boolean cancelled;
    public final long timeoutNanos;


    public final long startNanos;


    public Deadline(long timeoutNanos) {
        long startNanos = System.nanoTime();
        this.timeoutNanos = timeoutNanos;
        this.startNanos = startNanos;
    }
}
