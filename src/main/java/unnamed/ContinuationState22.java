/*
 * Saved state for a suspended BitrateLimiter.schedule call. invokeSuspend stores the result, sets
 * the sign bit to mark a resume, and calls schedule again with this object.
 */
package unnamed;

public final class ContinuationState22 extends SuspendStateMachineBase {
   public int state;
   public final BitrateLimiter limiter;
   public String key;
   public Object result;
   public CacheEntry entry;

   public ContinuationState22(BitrateLimiter limiter, SuspendStateMachineBase completion) {
      super(completion);
      this.limiter = limiter;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.limiter.schedule((Scheduler)null, (Runnable)null, this);
   }
}
