package unnamed;

import java.io.Serializable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The base of the project's hand-written coroutine steps (Kotlin's BaseContinuationImpl): resuming
 * runs invokeSuspend, and when a step finishes its result goes on to its completion, looping
 * through completions of the same kind instead of recursing, until one suspends or a foreign
 * continuation takes the result.
 */
public abstract class BaseContinuation implements CallContinuation, CoroutineCallerFrame, Serializable {
    public final CallContinuation completion;

    public BaseContinuation(CallContinuation completion) {
        this.completion = completion;
    }

    public final CallContinuation getCompletion() {
        return this.completion;
    }

    public abstract Object invokeSuspend(Object result);

    public Continuation create(Object value, Continuation completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    // A suspend lambda without a parameter makes its fresh frame here.
    public Continuation create(Continuation completion) {
        throw new UnsupportedOperationException("create(Continuation) has not been overridden");
    }

    public CallContinuation create(Object value, CallContinuation completion) {
        return (CallContinuation) create(value, (Continuation) completion);
    }

    public void releaseIntercepted() {
    }

    @Override
    public final void resumeWith(Object result) {
        BaseContinuation current = this;
        Object param = result;
        while (true) {
            CallContinuation completion = current.completion;
            if (completion == null) {
                throw new IllegalStateException("Coroutine step resumed after it completed");
            }
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return;
                }
            } catch (Throwable exception) {
                outcome = new Failure(exception);
            }
            // This step is done; a dispatched wrapper of it is no longer needed.
            current.releaseIntercepted();
            if (completion instanceof BaseContinuation) {
                current = (BaseContinuation) completion;
                param = outcome;
            } else {
                completion.resumeWith(outcome);
                return;
            }
        }
    }

    @Override
    public CoroutineCallerFrame getCallerFrame() {
        return this.completion instanceof CoroutineCallerFrame ? (CoroutineCallerFrame) this.completion : null;
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
