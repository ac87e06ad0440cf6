/*
 * Resolves a deferred value from a finished result, but only while the value still holds this
 * task; listeners are notified only if the compare-and-set succeeds.
 */
package unnamed;

public final class CacheUpdateTask implements Runnable {
   public final DeferredValue value;
   public final CommandResult result;

   public CacheUpdateTask(DeferredValue value, CommandResult result) {
      this.value = value;
      this.result = result;
   }

   @Override
   public final void run() {
      if(this.value.value == this) {
         Object resolved = FutureBase.getDoneValue(this.result);
         if(FutureBase.VALUE_UPDATER.casValue(this.value, this, resolved)) {
            FutureBase.notifyListeners(this.value);
         }
      }

   }
}
