package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;

/**
 * Watches the screen that hosts a web page load: when the screen is destroyed, the load ends as
 * failed ("page closed") through WebPageLoader.onLoadFailure, which also tears the page down.
 * Holds the same arguments as the load's other ending paths, in the same order.
 */
public final class LifecycleCancelObserver implements PairHandler {
    public final MutableBoolean finished;
    public final long startedAt;
    public final CancellableContinuation continuation;
    public final Handler handler;
    public final WebPageLoader2 session;
    public final CatalogueHolder observerRef;
    public final Job job;
    public final CatalogueHolder backCallbackRef;
    public final CatalogueHolder lifecycleObserverRef;
    public final WebView webView;
    public final LinearLayout container;
    public final ViewGroup decor;

    public LifecycleCancelObserver(MutableBoolean finished, long startedAt, CancellableContinuation continuation, Handler handler, WebPageLoader2 session, CatalogueHolder observerRef, Job job, CatalogueHolder backCallbackRef, CatalogueHolder lifecycleObserverRef, WebView webView, LinearLayout container, ViewGroup decor) {
        this.finished = finished;
        this.startedAt = startedAt;
        this.continuation = continuation;
        this.handler = handler;
        this.session = session;
        this.observerRef = observerRef;
        this.job = job;
        this.backCallbackRef = backCallbackRef;
        this.lifecycleObserverRef = lifecycleObserverRef;
        this.webView = webView;
        this.container = container;
        this.decor = decor;
    }

    @Override
    public final void handle(ResultProvider2 provider, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            WebPageLoader.onLoadFailure(this.finished, this.startedAt, this.continuation, this.handler, this.session, this.observerRef, this.job, this.backCallbackRef, this.lifecycleObserverRef, this.webView, this.container, this.decor, new IllegalStateException("页面已关闭"));
        }
    }
}
