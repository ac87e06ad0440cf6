package unnamed;

/**
 * What a cancelled future holds in place of its value: whether the cancel asked to interrupt the
 * running task, and the CancellationException that get() throws.
 */
public final class FutureCancellation {
    public final boolean interruptRequested;
    public final Throwable cause;

    public FutureCancellation(boolean interruptRequested, Throwable cause) {
        this.interruptRequested = interruptRequested;
        this.cause = cause;
    }
}
