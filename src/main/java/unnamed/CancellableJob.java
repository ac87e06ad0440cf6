package unnamed;

import kotlin.Unit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CancellationException;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The base of every job and coroutine: a job is new (lazy), active, cancelling, completing (waiting
 * for its children) or complete. Cancelling a job cancels its children; a child that fails cancels
 * its parent unless the parent is a supervisor (isLast false); a job completes only after all of
 * its children have completed. Handlers registered with onCompletion run once, with the failure
 * cause or null.
 *
 * The state is the object in _state$volatile (read by offset through stateOffset): NEW or ACTIVE
 * while running, then the final value or a CompletionResult holding the failure.
 */
public class CancellableJob implements TaskHandle, CoroutineContextElement {
    public static final long stateOffset;
    private static final Object NEW = new Object();
    private static final Object ACTIVE = new Object();
    private static final Object NONE = new Object();

    static {
        try {
            stateOffset = UnsafeAccess.unsafe.objectFieldOffset(CancellableJob.class.getDeclaredField("_state$volatile"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private volatile Object _state$volatile;
    // The cause once cancelling has started (a CancellationException for a plain cancel).
    private volatile Throwable cancelCause;
    // The final state proposed by the body, kept while children are still running.
    private Object pending = NONE;
    private final ArrayList<CancellableJob> children = new ArrayList<>();
    private final ArrayList<Node> handlers = new ArrayList<>();
    private TaskHandle parent;
    private Node parentLink;
    private Registration parentWatch;

    public CancellableJob(boolean active) {
        this._state$volatile = active ? ACTIVE : NEW;
    }

    /** Links this job under parent: the parent's cancellation cancels it, its failure reaches the parent. */
    public final void attach(TaskHandle parent) {
        if (parent == null) {
            return;
        }
        parent.start();
        this.parent = parent;
        if (parent instanceof CancellableJob) {
            this.parentLink = ((CancellableJob) parent).addChild(this);
        } else {
            this.parentWatch = parent.onCompletion(new ParentWatcher(this));
        }
        if (isCompleted()) {
            detachFromParent();
        }
    }

    /** Whether a failure of this job is handled by it (a parent that is not a supervisor does). */
    public boolean isLast() {
        return true;
    }

    /** Whether cancelling this job completes it at once (a job without a body). */
    public boolean isTerminal() {
        return false;
    }

    /** Whether this job is a scope whose failure is rethrown to its caller instead of its parent. */
    public boolean H() {
        return false;
    }

    /** Called once with the final state. */
    public void j(Object state) {
    }

    /** Called when a lazy job starts. */
    public void onStart() {
    }

    /** Called once the job is cancelling, with its cause. */
    public void onCancelling(Throwable cause) {
    }

    /** A failure that no parent takes: the job reports it itself. Returns whether it was handled. */
    public boolean handleJobException(Throwable exception) {
        return false;
    }

    @Override
    public final Closeable2 getKey() {
        return DrawableFactory.jobKey;
    }

    @Override
    public final boolean start() {
        synchronized (this) {
            if (this._state$volatile != NEW) {
                return false;
            }
            this._state$volatile = ACTIVE;
        }
        onStart();
        return true;
    }

    @Override
    public final boolean isActive() {
        Object state = this._state$volatile;
        return state == ACTIVE && this.cancelCause == null;
    }

    /** isActive, under the name that some callers use. */
    public final boolean a() {
        return isActive();
    }

    /** cancel, under the name that some callers use. */
    public final void v(CancellationException cause) {
        cancel(cause);
    }

    /** Whether the job has started and is neither cancelled nor complete. */
    public final boolean isRunning() {
        return isActive();
    }

    public final boolean isCompleted() {
        Object state = this._state$volatile;
        return state != NEW && state != ACTIVE;
    }

    public final boolean isCancelled() {
        Object state = this._state$volatile;
        return state instanceof CompletionResult || (!isCompleted() && this.cancelCause != null);
    }

    @Override
    public final void cancel(CancellationException cause) {
        cancelWith(cause != null ? cause : new JobCancellationException("Job was cancelled", null, this));
    }

    /** Starts cancelling with cause; returns false when the job had already completed. */
    public final boolean cancelWith(Throwable cause) {
        if (cause == null) {
            cause = new JobCancellationException("Job was cancelled", null, this);
        }
        ArrayList<CancellableJob> toCancel;
        boolean finishNow;
        synchronized (this) {
            if (isCompleted()) {
                return false;
            }
            if (this.cancelCause != null) {
                return true;
            }
            this.cancelCause = cause;
            if (this._state$volatile == NEW) {
                this._state$volatile = ACTIVE;
            }
            toCancel = new ArrayList<>(this.children);
            finishNow = isTerminal() || this.pending != NONE;
        }
        onCancelling(cause);
        notifyHandlers(true, cause);
        CancellationException childCause = cause instanceof CancellationException
                ? (CancellationException) cause
                : new JobCancellationException("Parent job is Cancelling", cause, this);
        for (CancellableJob child : toCancel) {
            child.cancelWith(childCause);
        }
        if (finishNow) {
            tryFinish();
        }
        return true;
    }

    /**
     * Completes the job with a result, or a CompletionResult for a failure, once its children are
     * done. Returns false when it had already completed.
     */
    public final boolean makeCompletingOnce(Object proposed) {
        synchronized (this) {
            if (isCompleted() || this.pending != NONE) {
                return false;
            }
            this.pending = proposed;
        }
        if (proposed instanceof CompletionResult) {
            cancelWith(((CompletionResult) proposed).cause);
        }
        tryFinish();
        return true;
    }

    public final boolean complete() {
        return makeCompletingOnce(Unit.INSTANCE);
    }

    public final boolean completeExceptionally(Throwable exception) {
        return makeCompletingOnce(new CompletionResult(exception, false));
    }

    private void tryFinish() {
        Object finalState;
        synchronized (this) {
            if (isCompleted()) {
                return;
            }
            for (CancellableJob child : this.children) {
                if (!child.isCompleted()) {
                    return;
                }
            }
            Object proposed = this.pending;
            if (this.cancelCause != null && (proposed != NONE || isTerminal())) {
                Throwable cause = proposed instanceof CompletionResult ? ((CompletionResult) proposed).cause : this.cancelCause;
                finalState = new CompletionResult(cause, false);
            } else if (proposed == NONE) {
                return;
            } else {
                finalState = proposed;
            }
            this._state$volatile = finalState;
        }
        Throwable cause = finalState instanceof CompletionResult ? ((CompletionResult) finalState).cause : null;
        if (cause != null && !(cause instanceof CancellationException)) {
            // A real failure goes to the parent first; without one that takes it, the job reports it.
            if (H() || !reportToParent(cause)) {
                handleJobException(cause);
            }
        }
        detachFromParent();
        notifyHandlers(false, cause);
        j(finalState);
    }

    private boolean reportToParent(Throwable cause) {
        TaskHandle parent = this.parent;
        if (parent instanceof CancellableJob) {
            return ((CancellableJob) parent).childFailed(cause);
        }
        return false;
    }

    /** A child failed: a parent that is not a supervisor is cancelled with the same cause. */
    public boolean childFailed(Throwable cause) {
        if (cause instanceof CancellationException) {
            return true;
        }
        return cancelWith(cause) && isLast();
    }

    private void detachFromParent() {
        TaskHandle parent = this.parent;
        Node link = this.parentLink;
        this.parentLink = null;
        Registration watch = this.parentWatch;
        this.parentWatch = null;
        if (watch != null) {
            watch.dispose();
        }
        if (parent instanceof CancellableJob && link != null) {
            ((CancellableJob) parent).removeChild(this);
        }
    }

    final Node addChild(CancellableJob child) {
        Throwable cause;
        synchronized (this) {
            if (!isCompleted()) {
                this.children.add(child);
            }
            cause = this.cancelCause != null || isCompleted() ? getCancellationCause() : null;
        }
        if (cause != null) {
            child.cancelWith(cause instanceof CancellationException ? cause : new JobCancellationException("Parent job is Cancelling", cause, this));
        }
        return new Node(this, child, false);
    }

    final void removeChild(CancellableJob child) {
        synchronized (this) {
            this.children.remove(child);
        }
        tryFinish();
    }

    private Throwable getCancellationCause() {
        Object state = this._state$volatile;
        if (state instanceof CompletionResult) {
            return ((CompletionResult) state).cause;
        }
        if (this.cancelCause != null) {
            return this.cancelCause;
        }
        return isCompleted() ? new JobCancellationException("Job has completed normally", null, this) : null;
    }

    @Override
    public final CancellationException getCancellationException() {
        Throwable cause = getCancellationCause();
        if (cause == null) {
            throw new IllegalStateException("Job is still new or active: " + this);
        }
        return cause instanceof CancellationException ? (CancellationException) cause : new JobCancellationException("Job was cancelled", cause, this);
    }

    /** The final value, or the failure thrown; only for a completed job. */
    public final Object getCompletedState() {
        return this._state$volatile;
    }

    @Override
    public final ChildLink attachChild(ChildTask child) {
        Object job = child;
        if (job instanceof CancellableJob) {
            return addChild((CancellableJob) job);
        }
        return new Node(this, null, false);
    }

    @Override
    public final ElementSequence children() {
        ArrayList<CancellableJob> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(this.children);
        }
        return snapshot::iterator;
    }

    /** The children running now, as a list that later children do not join. */
    public final java.util.List<CancellableJob> snapshot() {
        synchronized (this) {
            return new ArrayList<>(this.children);
        }
    }

    @Override
    public final Registration onCompletion(Callback2 handler) {
        return addHandler(false, true, handler);
    }

    @Override
    public final Registration registerCompletion(boolean onCancelling, boolean invokeImmediately, CompletionListener listener) {
        return addHandler(onCancelling, invokeImmediately, listener);
    }

    private Node addHandler(boolean onCancelling, boolean invokeImmediately, Object handler) {
        Node node = new Node(this, handler, onCancelling);
        Throwable cause;
        boolean runNow;
        synchronized (this) {
            runNow = isCompleted() || (onCancelling && this.cancelCause != null);
            if (!runNow) {
                this.handlers.add(node);
            }
            cause = getCancellationCause();
            if (isCompleted() && !(this._state$volatile instanceof CompletionResult)) {
                cause = null;
            }
        }
        if (runNow && invokeImmediately) {
            node.run(cause);
        }
        return node;
    }

    private void notifyHandlers(boolean cancelling, Throwable cause) {
        ArrayList<Node> toRun = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Node> it = this.handlers.iterator(); it.hasNext(); ) {
                Node node = it.next();
                if (!cancelling || node.onCancelling) {
                    toRun.add(node);
                    it.remove();
                }
            }
        }
        for (Node node : toRun) {
            node.run(cause);
        }
    }

    final void removeHandler(Node node) {
        synchronized (this) {
            this.handlers.remove(node);
        }
    }

    @Override
    public final Object join(SuspendContinuation continuation) {
        if (isCompleted()) {
            return Unit.INSTANCE;
        }
        start();
        onCompletion(new JoinResumer(continuation));
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public String toString() {
        Object state = this._state$volatile;
        String text = state == NEW ? "New" : state == ACTIVE ? (this.cancelCause != null ? "Cancelling" : "Active")
                : state instanceof CompletionResult ? "Cancelled" : "Completed";
        return getClass().getSimpleName() + '{' + text + "}@" + Integer.toHexString(System.identityHashCode(this));
    }

    /** A registered handler or child link; dispose removes it. */
    static final class Node implements Registration, ChildLink {
        final CancellableJob job;
        final Object target;
        final boolean onCancelling;
        private boolean done;

        Node(CancellableJob job, Object target, boolean onCancelling) {
            this.job = job;
            this.target = target;
            this.onCancelling = onCancelling;
        }

        void run(Throwable cause) {
            synchronized (this) {
                if (this.done) {
                    return;
                }
                this.done = true;
            }
            if (this.target instanceof Callback2) {
                ((Callback2) this.target).invoke(cause);
            }
        }

        public void dispose() {
            if (this.target instanceof CancellableJob) {
                this.job.removeChild((CancellableJob) this.target);
            } else {
                this.job.removeHandler(this);
            }
        }

        public boolean childCancelled(Throwable cause) {
            return this.job.childFailed(cause);
        }
    }

    /** Cancels a child whose parent is not a CancellableJob when that parent completes. */
    static final class ParentWatcher implements Callback2 {
        final CancellableJob child;

        ParentWatcher(CancellableJob child) {
            this.child = child;
        }

        @Override
        public Object invoke(Object cause) {
            this.child.cancelWith(cause instanceof Throwable ? (Throwable) cause : null);
            return Unit.INSTANCE;
        }
    }

    /** Resumes a joiner with Unit once the job is complete. */
    static final class JoinResumer implements Callback2 {
        final SuspendContinuation continuation;

        JoinResumer(SuspendContinuation continuation) {
            this.continuation = continuation;
        }

        @Override
        public Object invoke(Object cause) {
            this.continuation.resumeWith(kotlin.Unit.INSTANCE);
            return Unit.INSTANCE;
        }
    }
}
