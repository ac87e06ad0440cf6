/*
 * Keeps the suspended state of the owner's removeModule between resumptions. invokeSuspend stores
 * the result and calls removeModule again with this object.
 */
package unnamed;

public final class ContinuationWithName extends ContinuationImpl {
	public Mutex source;
	public Object result;
	public int label;
	public String name;
	public final ModuleManager owner;

	public ContinuationWithName(ModuleManager owner, ContinuationImpl continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public Object invokeSuspend(Object result) {
		this.result = result;
		// Sets the sign bit of label and keeps its low bits.
		this.label |= 0x80000000;
		return owner.removeModule(null, this);
	}
}
