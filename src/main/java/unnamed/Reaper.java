package unnamed;

/**
 * Counts the cleanup passes running now. While one runs, errors are not timed out by
 * PendingLoadTracker, since the cleanup may still clear their cause. Read and change under lock.
 */
public final class Reaper {
    public static final Object lock = new Object();
    public static int activeCount;

    private Reaper() {
    }
}
