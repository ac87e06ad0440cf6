package unnamed;

/**
 * A failed load as the screens show it (CommonUtils.buildErrorInfo): a title, the message, the
 * redacted diagnostic text (detail) and the moment from which it may be retried. retryAt is in
 * milliseconds on the System.nanoTime clock and 0 when there is nothing to wait for; remaining
 * keeps it, so a gate that had a wait can be told from one that never had. A gate that is not
 * for a failure (no text, no wait) is open until tryAcquire takes it once.
 */
public final class FetchGate {
    public final long retryAt;
    public final long remaining;
    public final String title;
    public final String message;
    public final String detail;
    private boolean taken;

    public FetchGate(long retryAt, String title, String message, String detail) {
        this.retryAt = retryAt;
        this.remaining = retryAt;
        this.title = title;
        this.message = message;
        this.detail = detail;
    }

    public FetchGate() {
        this(0L, "", "", "");
    }

    private static long nowMillis() {
        return System.nanoTime() / 1000000L;
    }

    /** True once the wait, if any, is over. */
    public final boolean isReady() {
        return this.retryAt == 0L || nowMillis() >= this.retryAt;
    }

    public final boolean canRetry() {
        return isReady();
    }

    public final boolean isDone() {
        return isReady();
    }

    public final synchronized boolean isOpen() {
        return !this.taken && isReady();
    }

    /** Lets exactly one caller through while the gate is open. */
    public final synchronized boolean tryAcquire() {
        if (!isOpen()) {
            return false;
        }
        this.taken = true;
        return true;
    }

    /** Whole seconds still to wait, rounded up; 0 when ready. */
    public final long secondsLeft() {
        long left = this.retryAt - nowMillis();
        return this.retryAt == 0L || left <= 0L ? 0L : (left + 999L) / 1000L;
    }

    public final long retryInSeconds() {
        return secondsLeft();
    }

    public final long waitSeconds() {
        return secondsLeft();
    }

    public final String message() {
        return this.message;
    }

    /** The title, with the wait while there is one. */
    public final String label() {
        return isReady() ? this.title : this.title + " · " + secondsLeft() + " 秒后可重试";
    }

    public final String summary() {
        return this.title + "\n" + this.message;
    }

    /** Everything known about the failure, for the diagnostics sheet and the clipboard. */
    public final String toText() {
        return this.title + "\n" + this.message + "\n\n" + this.detail;
    }

    @Override
    public final String toString() {
        return summary();
    }
}
