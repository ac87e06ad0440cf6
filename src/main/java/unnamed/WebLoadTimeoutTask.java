/*
 * A runnable that checks whether a page load has timed out. When it runs and the shared flag still
 * shows the load as unfinished, it logs the elapsed time and passes a timeout error to
 * WebPageLoader.onLoadFailure along with all the page state it captured. If the flag is already
 * true, it does nothing.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;

import android.os.Handler;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

public final class WebLoadTimeoutTask implements Runnable {
    public final MutableBoolean state;
    public final long startTime;
    public final CancellableContinuation webHost;
    public final Handler handler;
    public final WebPageLoader2 loader;
    public final CatalogueHolder errorPage;
    public final Job retryAction;
    public final CatalogueHolder offlineHolder;
    public final CatalogueHolder titleHolder;
    public final WebView webView;
    public final LinearLayout container;
    public final ViewGroup parent;

    public WebLoadTimeoutTask(MutableBoolean state, long startTime, CancellableContinuation webHost, Handler handler, WebPageLoader2 loader, CatalogueHolder errorPage, Job retryAction, CatalogueHolder offlineHolder, CatalogueHolder titleHolder, WebView webView, LinearLayout container, ViewGroup parent) {
        this.state = state;
        this.startTime = startTime;
        this.webHost = webHost;
        this.handler = handler;
        this.loader = loader;
        this.errorPage = errorPage;
        this.retryAction = retryAction;
        this.offlineHolder = offlineHolder;
        this.titleHolder = titleHolder;
        this.webView = webView;
        this.container = container;
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The flag is read when the task runs, not when it is built, so a true value set at any
        // point before then turns the run into a no-op.
        if (!state.value) {
            AnalyticsLogger logStore = DebugLog.logStore;
            // Elapsed time is measured on the uptimeMillis clock, so startTime must come from that
            // same clock; for example, a start of 1000 and a current time of 16000 logs ms=15000.
            DebugLog.writeLine("web.timeout", "ms=" + (SystemClock.uptimeMillis() - startTime));
            IllegalStateException error = new IllegalStateException("\u7f51\u9875\u52a0\u8f7d\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5\u3002");
            // Every captured field is forwarded unchanged, so the failure handler receives the
            // same flag, continuation, handler, holders and views this task was created with.
            WebPageLoader.onLoadFailure(state, startTime, webHost, handler, loader, errorPage, retryAction, offlineHolder, titleHolder, webView, container, parent, error);
        }
    }
}
