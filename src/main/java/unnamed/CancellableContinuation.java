package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The continuation that a suspended call hands to its callback: resumed once with a value or a
 * Failure, or cancelled, after which later resumes are dropped. Until then getState() is a
 * SuspendMarker. initCancellability links it to the job of the waiting coroutine, so cancelling
 * that job cancels the call (through FutureCompleter); invokeOnCancellation registers the one
 * handler that runs then, to release what the call holds.
 * getResult decides between the two outcomes: a resume that came first is returned to the caller
 * directly; otherwise the caller suspends and the resume goes to delegate through its dispatcher.
 */
public class CancellableContinuation implements CallContinuation {
    // The state while nothing is registered.
    private static final SuspendMarker ACTIVE = new SuspendMarker() {
        @Override
        public String toString() {
            return "Active";
        }
    };

    // resumeMode 4 is the reusable mode: the delegate's dispatched slot may hold a postponed cause.
    public final int resumeMode;
    public final Continuation delegate;
    // ACTIVE or the handler (both SuspendMarkers) while waiting, then the outcome: the value, or a
    // CompletionResult for a failure or a cancellation.
    private volatile Object state = ACTIVE;
    // 0 undecided, 1 the caller has suspended, 2 resumed before the caller asked.
    private int decision;
    // The link that cancels this continuation when the waiting coroutine's job is cancelled.
    private CancellableJob parentLink;

    public CancellableContinuation(int resumeMode, Continuation delegate) {
        this.resumeMode = resumeMode;
        this.delegate = delegate;
    }

    @Override
    public Cancellation getContext() {
        return this.delegate.getContext();
    }

    /** A SuspendMarker while the call is still waiting; afterwards its outcome. */
    public final Object getState() {
        return this.state;
    }

    public final boolean isActive() {
        return this.state instanceof SuspendMarker;
    }

    /** Links this continuation to the waiting coroutine's job: cancelling the job cancels it. */
    public final void initCancellability() {
        Object element = getContext().get(DrawableFactory.TASK_KEY);
        if (!(element instanceof TaskHandle) || !isActive()) {
            return;
        }
        TaskHandle parent = (TaskHandle) element;
        FutureCompleter completer = new FutureCompleter(this);
        completer.job = parent instanceof CancellableJob ? (CancellableJob) parent : null;
        // A child job that does no work: the parent cancels it as soon as the parent starts
        // cancelling (not only once it completes), and it completes when this call has resumed.
        CancellableJob link = new CancellableJob(true) {
            @Override
            public void onCancelling(Throwable cause) {
                completer.invoke(cause);
            }
        };
        synchronized (this) {
            this.parentLink = link;
        }
        link.attach(parent);
        if (!isActive()) {
            notifyWaiters();
        }
    }

    /**
     * Registers the handler that runs when this continuation is cancelled: a kotlin Function1 (a
     * Callback2) or an ErrorListener, given the cause. Only one handler may be registered.
     */
    public final void invokeOnCancellation(Object handler) {
        SuspendMarker marker = handler instanceof SuspendMarker ? (SuspendMarker) handler : new HandlerMarker(handler);
        Throwable cancelledWith = null;
        synchronized (this) {
            Object current = this.state;
            if (current == ACTIVE) {
                this.state = marker;
                return;
            }
            if (current instanceof SuspendMarker) {
                throw new IllegalStateException("It's prohibited to register multiple handlers, tried to register " + handler + ", already has " + current);
            }
            if (current instanceof Cancelled) {
                cancelledWith = ((Cancelled) current).cause;
            }
        }
        // Already cancelled: the handler runs at once. A completed call never runs it.
        if (cancelledWith != null) {
            callHandler(marker, cancelledWith);
        }
    }

    /** The value to return from the suspended call: the outcome itself, or COROUTINE_SUSPENDED. */
    public final Object getResult() {
        Object outcome;
        synchronized (this) {
            if (this.decision != 2) {
                this.decision = 1;
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            outcome = this.state;
        }
        notifyWaiters();
        if (outcome instanceof CompletionResult) {
            throw sneakyThrow(((CompletionResult) outcome).cause);
        }
        return outcome;
    }

    /** Resumes the waiting call with result, a value or a Failure; it must still be waiting. */
    @Override
    public void resumeWith(Object result) {
        Throwable failure = ResultUtils.exceptionOf(result);
        Object outcome = failure == null ? result : new CompletionResult(failure, false);
        synchronized (this) {
            Object current = this.state;
            if (!(current instanceof SuspendMarker)) {
                // A cancelled call drops the late value; a second resume is a fault of the caller.
                if (current instanceof Cancelled) {
                    return;
                }
                throw new IllegalStateException("Already resumed, but proposed with update " + result);
            }
            this.state = outcome;
        }
        notifyWaiters();
        dispatch(result);
    }

    /** Resumes the waiting call with value as a success. */
    public final void resumeValue(Object value) {
        resumeWith(value);
    }

    /** Cancels the waiting call with cause; returns false when it had already completed. */
    public final boolean cancel(Throwable cause) {
        Throwable reason = cause != null ? cause : new CancellationException("Continuation " + this + " was cancelled normally");
        Object previous;
        synchronized (this) {
            previous = this.state;
            if (!(previous instanceof SuspendMarker)) {
                return false;
            }
            this.state = new Cancelled(reason);
        }
        if (previous != ACTIVE) {
            callHandler((SuspendMarker) previous, reason);
        }
        notifyWaiters();
        dispatch(new Failure(reason));
        return true;
    }

    /** FutureCompleter: the cause to cancel with once parent, the waiting coroutine's job, cancels. */
    public final Throwable resolveCause(CancellableJob parent) {
        return parent != null ? parent.getCancellationException() : new CancellationException("Parent job is Cancelling");
    }

    /** Whether a cancellation may be postponed to the dispatched delegate (the reusable mode). */
    public final boolean isPending() {
        return this.resumeMode == 4 && this.delegate instanceof DispatchedContinuation;
    }

    /** FutureCompleter: cancels with cause. */
    public final void completeWith(Throwable cause) {
        cancel(cause);
    }

    /** Drops the link to the waiting coroutine's job once this call has completed. */
    public final void notifyWaiters() {
        CancellableJob link;
        synchronized (this) {
            link = this.parentLink;
            this.parentLink = null;
        }
        if (link != null) {
            link.complete();
        }
    }

    private void dispatch(Object result) {
        synchronized (this) {
            if (this.decision == 0) {
                // The caller has not asked yet: getResult hands the outcome over directly.
                this.decision = 2;
                return;
            }
        }
        CommonUtils.resumeWithDispatch(result, this.delegate);
    }

    private static void callHandler(SuspendMarker handler, Throwable cause) {
        try {
            if (handler instanceof ErrorListener) {
                ((ErrorListener) handler).onError(cause);
            } else if (handler instanceof HandlerMarker) {
                ((HandlerMarker) handler).run(cause);
            }
        } catch (Throwable th) {
            throw new RuntimeException("Exception in invokeOnCancellation handler for " + handler, th);
        }
    }

    @Override
    public String toString() {
        return "CancellableContinuation(" + this.delegate + "){" + this.state + "}@" + Integer.toHexString(System.identityHashCode(this));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The final state of a cancelled call. */
    private static final class Cancelled extends CompletionResult {
        Cancelled(Throwable cause) {
            super(cause, false);
        }
    }

    /** A kotlin Function1 handler held as the waiting state. */
    private static final class HandlerMarker implements SuspendMarker {
        final Object handler;

        HandlerMarker(Object handler) {
            this.handler = handler;
        }

        @SuppressWarnings("unchecked")
        void run(Throwable cause) {
            ((kotlin.jvm.functions.Function1<Object, Object>) this.handler).invoke(cause);
        }

        @Override
        public String toString() {
            return "CancelHandler[" + this.handler + ']';
        }
    }
}
