package unnamed;

/**
 * The context is always the empty context; the constructor rejects a completion with any other context.
 */
public abstract class RestrictedSuspendContinuation extends BaseContinuation {
    @Override
    public final Cancellation getContext() {
        return EmptyContext.instance;
    }

    public RestrictedSuspendContinuation(CallContinuation completion) {
        super(completion);
        if (completion != null && completion.getContext() != EmptyContext.instance) {
            Logger2.invalidArgument("Coroutines with restricted suspension must have EmptyCoroutineContext");
            throw null;
        }
    }
}
