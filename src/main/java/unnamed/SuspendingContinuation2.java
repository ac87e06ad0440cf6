/*
 * Saved state for a suspended Group.runWithTimeout call: on resume it stores the incoming result,
 * sets the sign bit of resultBits and calls runWithTimeout again with null, 0 and itself.
 */
package unnamed;

public final class SuspendingContinuation2 extends Continuation2
{
    public final Group owner;
    public String label;
    public long timeout;
    public Object result;
    public int resultBits;
    
    public SuspendingContinuation2(Group owner, Continuation2 completion)
    {
	super(completion);
	this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(Object arg)
    {
	result = arg;
	resultBits |= Integer.MIN_VALUE;
	return owner.runWithTimeout(null, 0L, this);
    }
}
