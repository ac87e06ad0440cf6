package unnamed;

public final class SuspendContinuation5 extends SuspendStateMachineBase {

    public final PlayCallback owner;
    public Object result;
    public int label;

    public SuspendContinuation5(PlayCallback owner, SuspendStateMachineBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit in label tells openWebSession that this call is a resumption.
        this.label |= Integer.MIN_VALUE;

        return this.owner.openWebSession(null, null, null, null, this);
    }
}
