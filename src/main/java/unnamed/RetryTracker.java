package unnamed;

import java.util.LinkedHashMap;

/**
 * Back-off between failed loads, by key (a home section id). Each failure doubles the wait,
 * starting at baseSeconds and capped at ten minutes; a success forgets the key. clock is a Task
 * that gives the current elapsed time in ms.
 */
public final class RetryTracker {
    public final int baseSeconds;
    public final LinkedHashMap entries = new LinkedHashMap();
    public final Object clock = new ElapsedClock();

    public RetryTracker(byte baseSeconds) {
        this.baseSeconds = baseSeconds;
    }

    /** Records a failure; a failure that a retry can't mend (retryable false) blocks the key. */
    public final RetryEntry recordFailure(Object key, boolean retryable) {
        RetryEntry entry = (RetryEntry) this.entries.get(key);
        if (entry == null) {
            entry = new RetryEntry();
            this.entries.put(key, entry);
        }
        entry.failures++;
        entry.retryable = retryable;
        long delayMs = Math.min(600000L, this.baseSeconds * 1000L << Math.min(entry.failures - 1, 16));
        entry.retryAt = ((Number) ((Task) this.clock).run()).longValue() + delayMs;
        return entry;
    }

    public final void recordSuccess(Object key) {
        this.entries.remove(key);
    }

    /** The elapsed-realtime clock in ms. */
    static final class ElapsedClock implements Task {
        @Override
        public Object run() {
            return android.os.SystemClock.elapsedRealtime();
        }
    }
}
