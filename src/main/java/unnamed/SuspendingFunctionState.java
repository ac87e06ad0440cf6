/*
 * Resumable state for ModuleManager.loadResources: invokeSuspend saves the result, sets the sign
 * bit of resultBits and calls loadResources with three nulls and this object. The other public
 * fields are not touched here.
 */
package unnamed;

import java.util.Map;

public final class SuspendingFunctionState extends ContinuationImpl
{
    public final ModuleManager owner;
    public MediaEntry listener;
    public Catalog request;
    public ChannelItem album;
    public String title;
    public Map params;
    public String label;
    public ActivityHolder track;
    public Object result;
    public int resultBits;
    
    public SuspendingFunctionState(ModuleManager owner, ContinuationImpl completion)
    {
	super(completion);
	this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(Object result)
    {
	this.result = result;
	resultBits |= Integer.MIN_VALUE;
	return owner.loadResources(null, null, null, this);
    }
}
