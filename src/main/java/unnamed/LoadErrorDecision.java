package unnamed;

/**
 * What a loader does after a load error: type 0 retries and keeps the error count, 1 retries and
 * resets it, 2 gives up, 3 gives up and makes the error fatal. retryDelayMs is the wait before a
 * retry (-9223372036854775807 for the loader's own default).
 */
public final class LoadErrorDecision {
    public final int type;
    public final long retryDelayMs;

    public LoadErrorDecision(int type, long retryDelayMs) {
        this.type = type;
        this.retryDelayMs = retryDelayMs;
    }

    public final boolean isRetry() {
        return this.type == 0 || this.type == 1;
    }
}
