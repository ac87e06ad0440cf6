package unnamed;

/**
 * The context is always f50.j; the constructor rejects a completion with any other context.
 */
public abstract class RestrictedSuspendContinuation extends fd {
    @Override
    public final rs getContext() {
        return f50.j;
    }

    public RestrictedSuspendContinuation(js completion) {
        super(completion);
        if (completion != null && completion.getContext() != f50.j) {
            Logger2.failRequirement("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }
}
