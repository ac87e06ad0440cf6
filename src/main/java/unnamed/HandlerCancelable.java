/*
 * Cancels a scheduled task by removing its pending posts from the holder's handler; a run already
 * in progress is not stopped.
 */
package unnamed;

public final class HandlerCancelable implements Cancelable {
   public final HandlerHolder holder;
   public final Runnable task;

   public HandlerCancelable(HandlerHolder holder, Runnable task) {
      this.holder = holder;
      this.task = task;
   }

   @Override
   public final void cancel() {
      this.holder.handler.removeCallbacks(this.task);
   }
}
