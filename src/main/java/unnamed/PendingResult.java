package unnamed;

/**
 * A future that is settled from outside (setFailure, or set), with the lock-free completion state
 * that CommonUtils2.completeState advances: claim (taken once by the completing call), ctl (the
 * state in the top four bits over a count) and head (the callback that gets the result). The
 * offsets are those of the three fields, for compare-and-swap.
 */
public final class PendingResult extends AbstractFuture {
    public static final long claimOffset;
    public static final long ctlOffset;
    public static final long headOffset;

    public volatile Object claim = CompletionState.CLAIM_MARKER;
    public volatile long ctl;
    public volatile Object head;

    static {
        try {
            claimOffset = UnsafeAccess.UNSAFE.objectFieldOffset(PendingResult.class.getDeclaredField("claim"));
            ctlOffset = UnsafeAccess.UNSAFE.objectFieldOffset(PendingResult.class.getDeclaredField("ctl"));
            headOffset = UnsafeAccess.UNSAFE.objectFieldOffset(PendingResult.class.getDeclaredField("head"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public final boolean setFailure(Throwable failure) {
        return setException(failure);
    }

    /** The outcome as it stands: the value, a failure record, or null while pending. */
    public final Object getResult() {
        Object outcome = this.j;
        return outcome == NULL ? null : outcome;
    }

    /** Wakes the threads that wait on this result, so they see the new state. */
    public final void drain() {
        synchronized (this) {
            notifyAll();
        }
    }
}
