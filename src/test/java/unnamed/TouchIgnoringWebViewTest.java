/*
 * Creates a TouchIgnoringWebView with a null attribute set, sends it a down event and a click, and
 * checks that both return false, so neither counts as consumed.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchIgnoringWebViewTest {
  @Test
  public void touchesAndClicksAreNotReportedAsConsumed() {
    TouchIgnoringWebView view = new TouchIgnoringWebView(RuntimeEnvironment.getApplication(), null);
    long now = SystemClock.uptimeMillis();
    MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 4f, 4f, 0);
    assertFalse(view.onTouchEvent(down));
    assertFalse(view.performClick());
  }
}
