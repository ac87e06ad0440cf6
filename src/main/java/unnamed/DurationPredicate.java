/*
 * Tests whether a SavedCookie has expired: true when its untilMillis is at or before the time
 * returned by running the owner's clock Task.
 */
package unnamed;

public final class DurationPredicate implements Callback
{
    public final byte mode;
    
    public final PersistentCookieJar owner;
    
    public DurationPredicate(PersistentCookieJar owner, byte mode)
    {
	this.mode = mode;
	this.owner = owner;
    }
    
    @Override
    public final Object invoke(Object arg)
    {
	SavedCookie cookie = (SavedCookie)arg;
	// Both modes compute the same comparison, so mode does not change the result.
	switch(mode)
	{
	case 0:
	    cookie.getClass();
	    return cookie.untilMillis <= ((Number)((Task)owner.clock).run()).longValue();
	    
	default:
	    cookie.getClass();
	    return cookie.untilMillis <= ((Number)((Task)owner.clock).run()).longValue();
	}
    }
}
