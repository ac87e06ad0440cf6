package unnamed;

public final class CoroutineState extends ContinuationImpl {
	public final AppDependencies owner;
	public Object result;
	public int state;

	public CoroutineState(AppDependencies owner, ContinuationImpl continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public Object invokeSuspend(Object result) {
		this.result = result;
		// Sets the sign bit of state, keeping its low bits, then re-enters load.
		this.state |= Integer.MIN_VALUE;
		return owner.load(null, this);
	}
}
