/*
 * Tears down a web view through DownloadCoroutine2 at most once per guard: mode 0 uses
 * destroyWebView and any other mode uses the quiet variant.
 */
package unnamed;

import android.os.Handler;

public final class PostRunnable implements Runnable {
    public final byte mode;
    public final Handler handler;
    public final MutableBoolean guard;
    public final CatalogueHolder callback;

    public PostRunnable(byte mode, MutableBoolean guard, CatalogueHolder callback, Handler handler) {
        this.mode = mode;
        this.guard = guard;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // When several runnables share one MutableBoolean, each run skips the teardown
                // once any of them has set it.
                if (!guard.value) {
                    guard.value = true;
                    DownloadCoroutine2.destroyWebView(handler, callback);
                }
                break;
            default:
                if (!guard.value) {
                    guard.value = true;
                    DownloadCoroutine2.destroyWebViewQuiet(handler, callback);
                }
                break;
        }
    }
}
