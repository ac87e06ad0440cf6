package unnamed;

import kotlin.Unit;

/**
 * Wraps a continuation waiting on a Mutex, so the mutex can clear its state when this waiter takes
 * over. Everything else is forwarded to the delegate.
 */
public final class ContinuationDelegate implements MediaLoader, ResultCallback {
    public final Continuation2 delegate;
    public final Mutex owner;

    public ContinuationDelegate(Mutex mutex, Continuation2 continuation2) {
        this.owner = mutex;
        this.delegate = continuation2;
    }

    @Override
    public final boolean isReleased() {
        return this.delegate.currentState() instanceof SuspendMarker;
    }

    @Override
    public final void onResult(Segment3 segment, int index) {
        this.delegate.onResult(segment, index);
    }

    @Override
    public final void addListener(Object obj, Listener3 listener3) {
        Unit unit = (Unit) obj;
        // Clears the owner's state before handing the unit to the delegate. The dispatcher gets
        // both the mutex and this wrapper.
        Mutex.stateUpdater.set(this.owner, null);
        CallbackDispatcher callbackDispatcher = new CallbackDispatcher(this.owner, this);
        Continuation2 continuation = this.delegate;
        continuation.suspendWith(unit, continuation.gate, new CancellationHandler(callbackDispatcher, (byte) 0));
    }

    @Override
    public final Joiner acquire(Object obj, Listener3 listener3) {
        Mutex mutex = this.owner;
        Unit unit = (Unit) obj;
        CancellationHandler cancellationHandler = new CancellationHandler(mutex, this);
        Continuation2 continuation2 = this.delegate;
        Joiner tryResume = continuation2.tryResume(unit, cancellationHandler);
        // A null result means the delegate was not resumed, so the mutex state is left as it is.
        if (tryResume != null) {
            Mutex.stateUpdater.set(mutex, null);
        }
        return tryResume;
    }

    @Override
    public final Cancellation getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final void release(Object obj) {
        this.delegate.release(obj);
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
