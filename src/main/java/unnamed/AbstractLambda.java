package unnamed;

/**
 * Continuation base that also reports the fixed arity given at construction.
 */
public abstract class AbstractLambda extends Continuation2 implements FunctionWithArity {

    private final int arity;

    public AbstractLambda(int arity, CallContinuation completion) {
        super(completion);
        this.arity = arity;
    }

    // Completions handed in as Continuation are the machinery's CallContinuations.
    public AbstractLambda(int arity, Continuation completion) {
        this(arity, (CallContinuation) completion);
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // Without a completion, the lambda is rendered as Kotlin renders lambdas. Otherwise the
        // superclass string is used.
        if (getCompletion() == null) {
            return RenderUtils.renderLambda(this);
        }
        return super.toString();
    }
}
