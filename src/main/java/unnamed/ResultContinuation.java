package unnamed;

public final class ResultContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final MediaResolver owner;

    public ResultContinuation(final MediaResolver owner, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        // The result is stored and the sign bit of state is set before resolve (the fetch under
        // its 6 s timeout) is re-entered with this continuation and null for the other arguments.
        this.result = object;
        this.state |= Integer.MIN_VALUE;

        return this.owner.resolve(null, null, null, null, null, this);
    }
}
