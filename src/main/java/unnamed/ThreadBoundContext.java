/*
 * Holds per-thread frame state. A ThreadLocal gives each thread its own instance, which
 * getInstance creates on the first call with a new FrameScheduler.
 */
package unnamed;

import java.util.ArrayList;

public final class ThreadBoundContext {
   public static final ThreadLocal instances = new ThreadLocal<>();
   public FrameScheduler activeScheduler;
   public final androidx.collection.SimpleArrayMap frameCallbacks = new androidx.collection.SimpleArrayMap();
   public final ArrayList pending = new ArrayList<>();
   /**
    * Field initializers run before the constructor body, so FrameDispatcher and FrameTask receive
    * this while scheduler is still null.
    */
   public final FrameDispatcher dispatcher = new FrameDispatcher(this);
   public final FrameTask frameHandler = new FrameTask(this, (byte) 1);
   public boolean dirty = false;
   public float scale = 1.0F;
   public final FrameScheduler scheduler;

   public ThreadBoundContext(FrameScheduler scheduler) {
      this.scheduler = scheduler;
   }

   // One instance per thread, created on first use.
   public static ThreadBoundContext getInstance() {
      ThreadLocal instances = ThreadBoundContext.instances;
      // No locking is needed for this check-then-set, because each thread sees only its own
      // ThreadLocal value.
      if(instances.get() == null) {
         instances.set(new ThreadBoundContext(new FrameScheduler((byte) 3)));
      }

      return (ThreadBoundContext) instances.get();
   }
}
