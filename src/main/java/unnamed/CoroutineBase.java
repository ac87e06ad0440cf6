package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.GlobalScope;

/**
 * The base of every coroutine: a job that is also the completion of its body. Its context is the
 * parent context with this job in it, and the parent context's job becomes its parent. When the
 * body finishes, resumeWith completes the job with the result (a failure as a CompletionResult).
 * The final state goes to afterResume when the body's own resume completed the job, and to i
 * (afterCompletion) when the job completed later: after its children, or by a cancellation. A
 * failure that no parent takes goes to onFailure.
 */
public abstract class CoroutineBase extends CancellableJob implements CallContinuation, CoroutineScope {
    private static final Object NONE = new Object();

    public final Cancellation context;
    // While the body's own resume is completing the job, the final state is kept here for it.
    private int inlineResumes;
    private Object inlineState = NONE;
    // The kotlinx job that runs a Kotlin-compiled body, cancelled together with this job.
    private volatile kotlinx.coroutines.Job bridged;

    public CoroutineBase(Cancellation parentContext, boolean active) {
        super(active);
        CoroutineContextElement parent = parentContext.get(DrawableFactory.jobKey);
        if (parent instanceof TaskHandle) {
            attach((TaskHandle) parent);
        }
        this.context = parentContext.plus(this);
    }

    @Override
    public final Cancellation getContext() {
        return this.context;
    }

    @Override
    public final Cancellation getResult() {
        return this.context;
    }

    public final Cancellation getCoroutineContext() {
        return this.context;
    }

    /** Handles a failure that no parent took; returns whether it was handled. */
    public boolean onFailure(Throwable exception) {
        return false;
    }

    @Override
    public final boolean handleJobException(Throwable exception) {
        return onFailure(exception);
    }

    /**
     * afterCompletion: called with the final state when the job completed after the body's resume
     * had returned (after its children, or by a cancellation).
     */
    public void i(Object state) {
    }

    /** Called with the final state when the body's own resume completed the job. */
    public void afterResume(Object state) {
        i(state);
    }

    @Override
    public final void j(Object state) {
        synchronized (this) {
            if (this.inlineResumes > 0) {
                this.inlineState = state;
                return;
            }
        }
        i(state);
    }

    /** The body finished with result (a value, or a Failure). */
    @Override
    public final void resumeWith(Object result) {
        Object state = completeInline(toState(result));
        if (state != DialogHelper.COMPLETING_WAITING_CHILDREN_STATE) {
            afterResume(state);
        }
    }

    /**
     * Completes the job with a state (a value, or a CompletionResult) for a caller that takes the
     * outcome itself: returns the final state, or COMPLETING_WAITING_CHILDREN_STATE while children
     * still run (i gets the state then).
     */
    public final Object tryResume(Object state) {
        return completeInline(state);
    }

    /** Completes the job with state for a caller that has taken the outcome already. */
    public final void completeWith(Object state) {
        completeInline(state);
    }

    private Object completeInline(Object state) {
        synchronized (this) {
            this.inlineResumes++;
        }
        Object finalState;
        try {
            if (!makeCompletingOnce(state)) {
                throw new IllegalStateException("Job " + this + " is already complete or completing, but is being completed with " + state);
            }
        } finally {
            synchronized (this) {
                this.inlineResumes--;
                finalState = this.inlineState;
                this.inlineState = NONE;
            }
        }
        return finalState == NONE ? DialogHelper.COMPLETING_WAITING_CHILDREN_STATE : finalState;
    }

    private static Object toState(Object result) {
        Throwable failure = Result.exceptionOrNull(result);
        if (failure == null && result instanceof FailureResult) {
            failure = ((FailureResult) result).cause;
        }
        return failure != null ? new CompletionResult(failure, false) : result;
    }

    /**
     * Starts block with receiver as this coroutine's body: DEFAULT and ATOMIC hand the first run to
     * the context's dispatcher, UNDISPATCHED runs it on this thread, LAZY leaves it to start().
     */
    public final void start(StartMode mode, Object receiver, kotlin.jvm.functions.Function2 block) {
        if (mode == StartMode.LAZY) {
            return;
        }
        Continuation body = createCoroutine(block, receiver, this);
        if (mode == StartMode.UNDISPATCHED) {
            body.resumeWith(kotlin.Unit.INSTANCE);
        } else {
            CommonUtils.resumeWithDispatch(kotlin.Unit.INSTANCE, intercepted(body));
        }
    }

    /**
     * The not yet started coroutine of block: resuming it runs block(receiver, completion) and
     * hands a result that is not COROUTINE_SUSPENDED to completion. A body compiled by Kotlin runs
     * as a kotlinx coroutine instead (see startBridged).
     */
    public static Continuation createCoroutine(kotlin.jvm.functions.Function2 block, Object receiver, Continuation completion) {
        return new Continuation() {
            @Override
            public Cancellation getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object ignored) {
                if (!(block instanceof Continuation) && completion instanceof CoroutineBase) {
                    ((CoroutineBase) completion).startBridged(StartMode.UNDISPATCHED, receiver, block);
                    return;
                }
                Object outcome;
                try {
                    outcome = block.invoke(receiver, completion);
                } catch (Throwable failure) {
                    outcome = new Failure(failure);
                }
                if (outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    completion.resumeWith(outcome);
                }
            }
        };
    }

    /**
     * The dispatcher of context (fallback when it has none) for kotlinx code: each task is handed
     * to it as dispatchSafely does. Null when there is neither.
     */
    public static kotlinx.coroutines.CoroutineDispatcher kotlinDispatcher(Cancellation context, CoroutineDispatcher2 fallback) {
        CoroutineContextElement element = context.get(DrawableFactory.KEY);
        CoroutineDispatcher2 dispatcher = element instanceof CoroutineDispatcher2 ? (CoroutineDispatcher2) element : fallback;
        return dispatcher == null ? null : ExecutorsKt.from(runnable -> CommonUtils.dispatchSafely(dispatcher, context, runnable));
    }

    /** continuation wrapped so that resuming it goes through its context's dispatcher. */
    public static Continuation intercepted(Continuation continuation) {
        if (continuation instanceof Continuation2) {
            return ((Continuation2) continuation).intercepted();
        }
        CoroutineContextElement element = continuation.getContext().get(DrawableFactory.KEY);
        return element instanceof CoroutineDispatcher2 ? new DispatchedContinuation((CoroutineDispatcher2) element, continuation) : continuation;
    }

    /**
     * A body compiled by Kotlin (a suspend lambda) runs as a kotlinx coroutine on this context's
     * dispatcher; its outcome completes this coroutine, and cancelling this one cancels it. The
     * body gets the receiver that its starter handed in (bodies cast it to the project's scope),
     * not kotlinx's own scope.
     */
    final void startBridged(StartMode mode, Object receiver, kotlin.jvm.functions.Function2 block) {
        kotlinx.coroutines.CoroutineDispatcher kotlinDispatcher = kotlinDispatcher(this.context, DispatcherHolder.INSTANCE);
        CoroutineStart start = mode == StartMode.UNDISPATCHED ? CoroutineStart.UNDISPATCHED
                : mode == StartMode.ATOMIC ? CoroutineStart.ATOMIC : CoroutineStart.DEFAULT;
        kotlin.jvm.functions.Function2 body = (scope, continuation) -> block.invoke(receiver, continuation);
        Deferred deferred = BuildersKt.async(GlobalScope.INSTANCE, kotlinDispatcher, start, body);
        this.bridged = deferred;
        deferred.invokeOnCompletion(cause -> {
            if (cause != null) {
                resumeWith(new Failure(cause));
            } else {
                resumeWith(deferred.getCompleted());
            }
            return kotlin.Unit.INSTANCE;
        });
        if (isCancelled()) {
            deferred.cancel(null);
        }
    }

    @Override
    public void onCancelling(Throwable cause) {
        kotlinx.coroutines.Job job = this.bridged;
        if (job != null) {
            job.cancel(cause instanceof CancellationException ? (CancellationException) cause : null);
        }
    }
}
