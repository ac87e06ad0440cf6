/*
 * A settable future: complete stores a value directly, and setFuture mirrors another future's
 * outcome, either at once if that future is done or later through a listener. Both paths claim the
 * value slot only by compare-and-set from null, so the first caller wins and later calls return
 * false.
 */
package unnamed;

public final class DeferredValue extends FutureBase {
    // Sets the result when the first value had not been set yet
    public final boolean complete(Object obj) {
        // A null result is stored as NULL_VALUE, since a null slot means the value is not set yet.
        Object v = obj == null ? FutureBase.NULL_VALUE : obj;
        if (FutureBase.VALUE_UPDATER.casValue(this, null, v)) {
            FutureBase.notifyListeners(this);
            return true;
        }
        return false;
    }

    // Ties the result to another future's completion
    public final boolean setFuture(CommandResult future) {
        Object value = this.value;
        boolean vIsNull;
        if (value == null) {
            vIsNull = true;
        } else {
            vIsNull = false;
        }
        if (vIsNull) {
            boolean done;
            done = future.isDone();
            // A source future that has already finished is copied at once, with no listener.
            if (done) {
                Object v = FutureBase.getDoneValue(future);
                if (FutureBase.VALUE_UPDATER.casValue(this, null, v)) {
                    FutureBase.notifyListeners(this);
                    return true;
                }
                return false;
            }
            CacheUpdateTask fs = new CacheUpdateTask(this, future);
            // The CacheUpdateTask placeholder makes complete fail while the source is pending.
            if (FutureBase.VALUE_UPDATER.casValue(this, null, fs)) {
                try {
                    future.addListener(fs, DirectExecutor.INSTANCE);
                    return true;
                } catch (Throwable th) {
                    FailedResult failed;
                    try {
                        failed = new FailedResult(th);
                    } catch (Throwable unused) {
                        failed = FailedResult.FALLBACK;
                    }
                    // If adding the listener throws, the placeholder is swapped for a failure
                    // built from the throwable, or for FailedResult.FALLBACK if building that
                    // fails too; it still returns true because this future was claimed.
                    FutureBase.VALUE_UPDATER.casValue(this, fs, failed);
                    return true;
                }
            }
            // Another thread took the slot between the read and the compare-and-set, so the slot
            // is read again to pass any cancellation on.
            value = this.value;
        }
        // If this future was already cancelled, the cancel goes on to the source future with the
        // same interrupt flag.
        if (value instanceof FutureCancellation) {
            future.cancel(((FutureCancellation) value).interruptRequested);
        }
        return false;
    }
}
