package unnamed;

/**
 * Continuation base that also reports the fixed arity given at construction.
 */
public abstract class AbstractLambda extends Continuation2 implements FunctionWithArity {

    private final int arity;

    public AbstractLambda(int arity, Completion completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // Without a completion, the lambda is rendered through RenderUtils. Otherwise the
        // superclass string is used.
        if (getCompletion() == null) {
            Reflection.factory.getClass();
            return RenderUtils.renderLambda(this);
        }
        return super.toString();
    }
}
