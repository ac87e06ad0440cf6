/*
 * Adapts a CancellableContinuation to act as a waiter for a Mutex, so that each way of handing the
 * waiter the lock ends in the wrapped continuation. addListener, and acquire while the
 * continuation is still active, set the mutex state to null through stateUpdater. onResult
 * registers a cancellation handler that marks the waiter's slot in its Segment3. isReleased is
 * true while the continuation's state is a SuspendMarker.
 */
package unnamed;

import kotlin.Unit;

public final class ContinuationDelegate implements MediaLoader, ResultCallback {
    public final CancellableContinuation delegate;
    public final Mutex owner;

    public ContinuationDelegate(Mutex mutex, CancellableContinuation continuation2) {
        this.owner = mutex;
        this.delegate = continuation2;
    }

    @Override
    public final boolean isReleased() {
        return this.delegate.getState() instanceof SuspendMarker;
    }

    @Override
    public final void onResult(Segment3 segment, int index) {
        // A cancelled waiter marks its slot in the segment, so the mutex skips it.
        this.delegate.invokeOnCancellation((kotlin.jvm.functions.Function1<Throwable, Unit>) cause -> {
            segment.markSlot(index, getContext());
            return Unit.INSTANCE;
        });
    }

    @Override
    public final void addListener(Object obj, Listener3 listener3) {
        Unit unit = (Unit) obj;
        // The owner state is cleared before either branch, so it is reset whether the waiter
        // resumes or is already cancelled.
        Mutex.stateUpdater.set(this.owner, null);
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this.owner, this);
        CancellableContinuation continuation = this.delegate;
        CancellationHandler onCancellation = new CancellationHandler(callbackDispatcher, (byte) 0);
        // A waiter cancelled meanwhile does not take the unit: its handler gives the lock back.
        if (continuation.isActive()) {
            continuation.resumeWith(unit);
        } else {
            onCancellation.invoke(null, unit, continuation.getContext());
        }
    }

    @Override
    public final Joiner acquire(Object obj, Listener3 listener3) {
        Mutex mutex = this.owner;
        Unit unit = (Unit) obj;
        CancellationHandler cancellationHandler = new CancellationHandler(mutex, this);
        CancellableContinuation continuation2 = this.delegate;
        // The token says the waiter still waits; release(token) then resumes it with the unit.
        Joiner tryResume = continuation2.isActive() ? PlaybackUtils.resumeToken : null;
        if (tryResume != null) {
            Mutex.stateUpdater.set(mutex, null);
        }
        return tryResume;
    }

    @Override
    public final Cancellation getContext() {
        return this.delegate.getContext();
    }

    /**
     * The argument is ignored; the continuation always resumes with Unit.
     */
    @Override
    public final void release(Object obj) {
        this.delegate.resumeWith(Unit.INSTANCE);
    }

    /**
     * Passes the result through unchanged, unlike release.
     */
    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
