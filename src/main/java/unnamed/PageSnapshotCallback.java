package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Receives the snapshot of a loaded page ({html, url} as JSON text) and ends the load with it:
 * the page's html and address as the FetchResult, or a failure when the snapshot cannot be read.
 * Holds the same arguments as the load's other ending paths, in the same order.
 */
public final class PageSnapshotCallback implements ValueCallback {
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

    public PageSnapshotCallback(MutableBoolean finished, long startedAt, CancellableContinuation continuation, Handler handler, WebPageLoader2 session, CatalogueHolder observerRef, Job job, CatalogueHolder backCallbackRef, CatalogueHolder lifecycleObserverRef, WebView webView, LinearLayout container, ViewGroup decor) {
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
    public final void onReceiveValue(Object value) {
        FetchResult page;
        try {
            // evaluateJavascript hands the script's string result over as a JSON string literal.
            JSONObject snapshot = new JSONObject(new JSONTokener((String) value).nextValue().toString());
            String url = snapshot.optString("url");
            if (StringUtils2.isBlank(url)) {
                url = this.webView.getUrl() != null ? this.webView.getUrl() : "";
            }
            page = new FetchResult(url, snapshot.optString("html"), null, null, 12);
        } catch (Exception e) {
            WebPageLoader.onLoadFailure(this.finished, this.startedAt, this.continuation, this.handler, this.session, this.observerRef, this.job, this.backCallbackRef, this.lifecycleObserverRef, this.webView, this.container, this.decor, new IllegalStateException("网页内容读取失败，请重试。", e));
            return;
        }
        WebPageLoader.onLoadSuccess(this.finished, this.startedAt, this.continuation, this.handler, this.session, this.observerRef, this.job, this.backCallbackRef, this.lifecycleObserverRef, this.webView, this.container, this.decor, page);
    }
}
