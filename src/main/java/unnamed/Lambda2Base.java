/*
 * Base for continuation-backed lambdas of two arguments; it reports arity 2 and, while no
 * completion is attached, renders itself through RenderUtils.renderLambda.
 */
package unnamed;

public abstract class Lambda2Base extends RestrictedSuspendContinuation implements FunctionWithArity {
    @Override
    public final int getArity() {
        return 2;
    }

    public Lambda2Base(Continuation2 continuation) {
        super(continuation);
    }

    @Override
    public final String toString() {
        String renderLambdaToString;
        if (getCompletion() == null) {
            renderLambdaToString = RenderUtils.renderLambda(this);
        } else {
            renderLambdaToString = super.toString();
        }
        return renderLambdaToString;
    }
}
