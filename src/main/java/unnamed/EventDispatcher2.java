/*
 * Fans DRM session events out to registered listeners, with a window index and media period id
 * fixed per dispatcher. Each task receives this dispatcher together with the listener. Tasks reuse
 * a few classes and tell events apart by a kind byte: LoadCoverTask with 5 for data and 4 for
 * errors, StateTask with 1 for opened and 0 for closed. IndexTask carries the new index. Iterating
 * a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during a dispatch do not
 * disturb the loop.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each notify method makes one task per listener and hands it to EngineUtil.V together with that
 * listener's handler.
 */
public final class EventDispatcher2 {
   public final MediaPeriodId mediaPeriodId;
   /**
    * Each element is a DrmHandlerAndListener. The list is the caller's own instance, stored
    * without copying, so later registrations there are seen here.
    */
   public final CopyOnWriteArrayList listeners;
   public final int windowIndex;

   public EventDispatcher2(CopyOnWriteArrayList listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
      this.listeners = listeners;
      this.windowIndex = windowIndex;
      this.mediaPeriodId = mediaPeriodId;
   }

   public final void notifyEvent(ByteBuffers data) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         DrmHandlerAndListener holder = (DrmHandlerAndListener)iterator.next();
         DrmSessionEventListener listener = holder.listener;
         EngineUtil.V(holder.handler, new LoadCoverTask(this, listener, data, (byte)5));
      }

   }

   public final void notifyOpened() {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         DrmHandlerAndListener holder = (DrmHandlerAndListener)iterator.next();
         DrmSessionEventListener listener = holder.listener;
         EngineUtil.V(holder.handler, new StateTask(this, listener, (byte)1));
      }

   }

   public final void notifyIndexChanged(int index) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         DrmHandlerAndListener holder = (DrmHandlerAndListener)iterator.next();
         DrmSessionEventListener listener = holder.listener;
         EngineUtil.V(holder.handler, new IndexTask(this, listener, index, (byte)1));
      }

   }

   /**
    * The exception is handed to every listener's task as is. Nothing is logged or rethrown on this
    * thread.
    */
   public final void notifyError(Exception error) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         DrmHandlerAndListener holder = (DrmHandlerAndListener)iterator.next();
         DrmSessionEventListener listener = holder.listener;
         EngineUtil.V(holder.handler, new LoadCoverTask(this, listener, error, (byte)4));
      }

   }

   public final void notifyClosed() {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         DrmHandlerAndListener holder = (DrmHandlerAndListener)iterator.next();
         DrmSessionEventListener listener = holder.listener;
         EngineUtil.V(holder.handler, new StateTask(this, listener, (byte)0));
      }

   }
}
