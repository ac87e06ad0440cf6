/*
 * Holds the state of a suspended FetchTask.fetch call; invokeSuspend saves the value it resumes
 * with and calls fetch again with this object as the continuation.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class WrappedContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FetchTask task;

    public WrappedContinuation(FetchTask fetchTask, ContinuationImpl continuation) {
        super(continuation);
        task = fetchTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Marks the continuation as being resumed
        label |= Integer.MIN_VALUE;
        Object outcome = task.fetch(null, 0, 0L, this);
        // COROUTINE_SUSPENDED passes through unchanged so the caller knows the call is still
        // pending; any other outcome is wrapped in Value.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Value(outcome);
    }
}
