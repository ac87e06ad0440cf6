package unnamed;

/**
 * The retry state of one key: how many loads failed in a row, whether another try is allowed at
 * all, and the clock time (ms) before which it must not run.
 */
public final class RetryEntry {
    public int failures;
    public boolean retryable = true;
    public long retryAt;
}
