/*
 * Holds the state of a suspended WebSessionStore.loadPaths call, with key, result and label kept
 * between suspension points. invokeSuspend saves the value it resumes with and calls loadPaths
 * again, passing this object as the continuation.
 */
package unnamed;

public final class ContinuationState extends ContinuationImpl {
   public String key;
   public Object result;
   public int label;
   public final WebSessionStore store;

   public ContinuationState(WebSessionStore sessionStore, ContinuationImpl continuation) {
      super(continuation);
      this.store = sessionStore;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // Marks the continuation as being resumed
      this.label |= Integer.MIN_VALUE;
      return this.store.loadPaths(null, null, null, this);
   }
}
