package unnamed;

/**
 * The state machine of a suspend function written by hand. It is Kotlin's own continuation base,
 * so a subclass can re-enter a Kotlin suspend function with itself as the continuation, and Kotlin
 * resumes it through invokeSuspend.
 */
public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public abstract Object invokeSuspend(Object result);
}
