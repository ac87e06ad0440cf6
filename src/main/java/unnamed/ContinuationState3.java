package unnamed;

/**
 * Saved state for a suspended fetchUserAgent call. The high bit marks a resume.
 */
public final class ContinuationState3 extends SuspendStateMachineBase {
   public Object result;
   public int state;
   public final ConfigStore store;

   public ContinuationState3(ConfigStore store, SuspendStateMachineBase completion) {
      super(completion);
      this.store = store;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return this.store.fetchUserAgent(this);
   }
}
