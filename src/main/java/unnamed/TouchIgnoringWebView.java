/*
 * WebView that still passes touches and clicks to the base class but always reports them as
 * unhandled.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class TouchIgnoringWebView extends WebView {
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The base handling runs, but returning false marks the event as not consumed.
    super.onTouchEvent(event);
    return false;
  }

  @Override
  public boolean performClick() {
    super.performClick();
    return false;
  }

  public TouchIgnoringWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
