/*
 * Exposes a finish method to page JavaScript that hands both URL strings straight to the stored
 * callback.
 */
package unnamed;

import android.webkit.JavascriptInterface;

public final class JsBridge {
    public final Function2 callback;

    public JsBridge(Function2 callback2) {
        this.callback = callback2;
    }

    @JavascriptInterface
    public final void finish(String videoUrl, String subtitleUrl) {
        this.callback.invoke(videoUrl, subtitleUrl);
    }
}
