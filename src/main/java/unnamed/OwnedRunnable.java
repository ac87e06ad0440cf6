/*
 * Pairs a ResultCallback2 with the exclusive-owner thread slot of AbstractOwnableSynchronizer.
 * setOwnerThread records a thread, and toString delegates to the task.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnedRunnable extends AbstractOwnableSynchronizer implements Runnable {

   public final ResultCallback2 task;

   public OwnedRunnable(ResultCallback2 resultCallback2) {
      this.task = resultCallback2;
   }

   public final void setOwnerThread(Thread thread) {
      super.setExclusiveOwnerThread(thread);
   }

   @Override
   public final void run() {
   }

   @Override
   public final String toString() {
      return this.task.toString();
   }
}
