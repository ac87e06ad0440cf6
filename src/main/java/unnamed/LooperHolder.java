/*
 * Reference-counts a shared playback HandlerThread under the lock object. acquire starts the
 * thread on first use and returns its Looper, and release quits it once the count falls back to
 * zero. The five-argument constructor instead stores a name, mode, item list and bytes in those
 * same fields, and toModeFlags maps that mode to a flag value.
 */
package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;

public final class LooperHolder {
   public final Object lock;
   public Object looper;
   public Object thread;
   public int refCount;

   // Reuses the same fields to hold an unrelated record: name, mode, item list and raw data.
   public LooperHolder(int type, String name, int mode, ArrayList items, byte[] data) {
      this.lock = name;
      this.refCount = mode;
      this.looper = items == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(items);
      this.thread = data;
   }

   public int toModeFlags() {
      int mode = this.refCount;
      // Mode 2 gives 2048, mode 3 gives 512, and any other mode gives 0.
      if (mode != 2) {
         if (mode != 3) {
            return 0;
         }
         return 512;
      }
      return 2048;
   }

   public Looper acquire() {
      Looper result;
      synchronized (lock) {
         result = (Looper) this.looper;
         if (result == null) {
            // With no looper, there must be no outstanding holders and no thread.
            ControlUtils.checkStateFlag(refCount == 0 && (HandlerThread) thread == null);
            // Priority -16 is Process.THREAD_PRIORITY_AUDIO.
            Thread handlerThread = new HandlerThread("ExoPlayer:Playback", -16);
            this.thread = handlerThread;
            handlerThread.start();
            result = ((HandlerThread) this.thread).getLooper();
            this.looper = result;
         }
         refCount++;
      }
      return result;
   }

   public void release() {
      synchronized (lock) {
         ControlUtils.checkStateFlag(refCount > 0);
         // Each acquire needs exactly one release. When the count reaches zero the thread quits
         // and both fields are cleared, so the next acquire starts a fresh thread.
         if (--refCount == 0) {
            HandlerThread handlerThread = (HandlerThread) this.thread;
            if (handlerThread != null) {
               handlerThread.quit();
               this.thread = null;
               this.looper = null;
            }
         }
      }
   }

   public LooperHolder() {
      lock = new Object();
      looper = null;
      thread = null;
      refCount = 0;
   }
}
