/*
 * Releases one count of a CountDownLatch each time the value callback fires, so a thread waiting
 * on that latch can go on.
 */
package unnamed;

import android.webkit.ValueCallback;

import java.util.concurrent.CountDownLatch;

public final class CountDownCallback implements ValueCallback {
   public final CountDownLatch latch;

   public CountDownCallback(CountDownLatch latch) {
      this.latch = latch;
   }

   @Override
   public final void onReceiveValue(Object value) {
      // A value that is not a Boolean throws ClassCastException here, before the countdown, so the
      // latch is not released for that call.
      Boolean result = (Boolean)value;
      this.latch.countDown();
   }
}
