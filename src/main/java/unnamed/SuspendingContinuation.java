package unnamed;

public final class SuspendingContinuation extends SuspendStateMachineBase {
    public int label;
    public ChannelList chain;
    public DanmakuRemoteFetch timer;
    public Object result;
    public Object holder;
    public PlaybackRecoveryIdentity stateMachine;
    public MediaEntry lastResult;
    public int step;
    public Object pendingValue;

    public SuspendingContinuation(AppDependencies owner, SuspendStateMachineBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label and leaves the lower bits as they were, then re-enters
        // owner.resolveSelection with this continuation.
        this.label |= Integer.MIN_VALUE;
        return owner.resolveSelection(null, this);
    }

    public final AppDependencies owner;
}
