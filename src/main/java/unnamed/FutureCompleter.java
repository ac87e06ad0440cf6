/*
 * Cancellation handler for a cancellable continuation whose delegate is a dispatched continuation.
 * On cancellation while the continuation is still pending, it updates the delegate's reusable
 * state slot with compare-and-swap loops. It then completes the continuation with the cause and
 * notifies waiters once the continuation is no longer pending.
 */
package unnamed;

import sun.misc.Unsafe;

public final class FutureCompleter extends AbstractContinuation {

    public final CancellableContinuation future;

    public FutureCompleter(CancellableContinuation future) {
        this.future = future;
    }

    @Override
    public boolean isCancellable() {
        return true;
    }

    @Override
    public void onCancellation(Throwable cause) {
        // The cause is resolved from this handler's job once, before the loop, so the same
        // throwable goes to a claimer or completes the future.
        Throwable cc = this.future.resolveCause(this.getJob());
        if (this.future.isPending()) {
            DispatchedContinuation delegate = (DispatchedContinuation) future.delegate;
            long offset = DispatchedContinuation.STATE_OFFSET;
            retry:
            while (true) {
                Object expected = UnsafeAccess.UNSAFE.getObjectVolatile(delegate, offset);
                Object marker = CommonUtils.REUSABLE_CLAIMED;
                if (Intrinsics.areEqual(expected, marker)) {
                    // A claim is in progress: hand the cause over to it
                    Unsafe unsafe;
                    // Swaps the claimed marker for the cause and returns without completing the
                    // future here; if the slot stops holding the marker, the outer loop re-reads
                    // it.
                    do {
                        unsafe = UnsafeAccess.UNSAFE;
                        if (unsafe.compareAndSwapObject(delegate, DispatchedContinuation.STATE_OFFSET, marker, cc)) {
                            return;
                        }
                    } while (unsafe.getObjectVolatile(delegate, offset) == marker);
                    continue;
                }
                // A throwable already in the slot means the cause was handed over elsewhere, so
                // this returns without completing.
                if (expected instanceof Throwable) {
                    return;
                }
                Unsafe unsafe;
                // Otherwise it clears the slot to null and leaves the loop to complete the future;
                // if the slot changed in the meantime, it starts over.
                do {
                    unsafe = UnsafeAccess.UNSAFE;
                    if (unsafe.compareAndSwapObject(delegate, DispatchedContinuation.STATE_OFFSET, expected, null)) {
                        break retry;
                    }
                } while (unsafe.getObjectVolatile(delegate, offset) == expected);
            }
        }
        CancellableContinuation future = this.future;
        future.completeWith(cc);
        // Waiters are notified only if completeWith left the continuation no longer pending.
        if (!future.isPending()) {
            future.notifyWaiters();
        }
    }
}
