/*
 * Watches one WebView page load that a suspended coroutine is waiting on through the continuation
 * it was built with. Its mutable holders are shared with the caller, so changes made here are seen
 * outside this class. These are the completion flag, page-finished flag, HTTP status, back-press
 * callback, lifecycle observer and media bridge. Main-frame network errors and non-success HTTP
 * statuses go to WebPageLoader.onLoadFailure. Renderer loss is torn down directly here.
 * Intercepted GET requests are handed to a PageLoadTask on the handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Semaphore;

public final class ContentWebViewClient extends WebViewClient {
    /**
     * Set to true once the load has an outcome; onRenderProcessGone reads the old value so it does
     * not fail a load that already completed.
     */
    public final MutableBoolean completed;
    public final Handler handler;
    public final WebPageLoader2 loader;
    public final CatalogueHolder configRef;
    public final CatalogueHolder observerRef;
    public final CatalogueHolder bridgeRef;
    public final kotlinx.coroutines.Job state;
    public final LinearLayout pageContainer;
    public final CancellableContinuation continuation;
    public final MutableBoolean pageFinished;
    /**
     * Holds the main-frame HTTP status; reset to 200 at each page start and overwritten by
     * onReceivedHttpError.
     */
    public final ManifestCounter httpStatus;
    public final boolean interceptRequests;
    public final ArrayList capturedRequests;
    public final LinkedHashMap requestHeaders;
    public final LinkedHashMap responseHeaders;
    public final MutableBoolean resolved;
    public final WebView webView;
    public final String pageUrl;
    public final CoroutineScope resultProvider;
    public final LinkedHashMap resultCache;
    public final CoroutineScope scope;
    public final long timeoutMs;
    public final Semaphore job;
    public final ViewGroup rootView;

    @Override
    public final void onPageFinished(WebView webView, String str) {
        webView.getClass();
        this.pageFinished.value = true;
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        webView.getClass();
        // Each new navigation starts unfinished with an assumed status of 200, so a page that
        // reports no HTTP error keeps a successful status.
        this.pageFinished.value = false;
        this.httpStatus.value = 200;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        webView.getClass();
        webResourceRequest.getClass();
        webResourceError.getClass();
        // Errors from subresources such as images or scripts are ignored; only a failed main
        // document fails the load.
        if (webResourceRequest.isForMainFrame()) {
            AnalyticsLogger analyticsLogger = DebugLog.logStore;
            DebugLog.writeLine("web.network_error", "code=" + webResourceError.getErrorCode());
            WebPageLoader.onLoadFailure(this.completed, this.timeoutMs, this.continuation, this.handler, this.loader, this.bridgeRef, this.state, this.configRef, this.observerRef, this.webView, this.pageContainer, this.rootView, new IllegalStateException("网页连接失败，请检查网络后重试。"));
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        webView.getClass();
        webResourceRequest.getClass();
        webResourceResponse.getClass();
        if (webResourceRequest.isForMainFrame()) {
            int statusCode = webResourceResponse.getStatusCode();
            ManifestCounter manifestCounter = this.httpStatus;
            manifestCounter.value = statusCode;
            AnalyticsLogger analyticsLogger = DebugLog.logStore;
            DebugLog.writeLine("web.http", "status=" + statusCode);
            // A status that HttpStatusCodes.isSuccessful accepts is only recorded; any other, for
            // example 404, fails the load with a message that includes the code.
            if (HttpStatusCodes.isSuccessful(manifestCounter.value)) {
                return;
            }
            WebPageLoader.onLoadFailure(this.completed, this.timeoutMs, this.continuation, this.handler, this.loader, this.bridgeRef, this.state, this.configRef, this.observerRef, this.webView, this.pageContainer, this.rootView, new IllegalStateException(StringFormat.wrapNumber("网站响应异常（HTTP ", manifestCounter.value, "）")));
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        webView.getClass();
        renderProcessGoneDetail.getClass();
        // Teardown order: mark completed, then drop queued handler work, then unhook the
        // back-press callback, observer and bridge. Next it cancels the job, detaches the view,
        // destroys the WebView and clears the loader's references. Only then does it resume the
        // caller.
        MutableBoolean completed = this.completed;
        boolean wasCompleted = completed.value;
        completed.value = true;
        // Removing every callback and message keeps queued tasks, such as posted PageLoadTask
        // instances, from running after the WebView is destroyed.
        this.handler.removeCallbacksAndMessages(null);
        WebPageLoader2 loader = this.loader;
        loader.pendingResult = null;
        OnBackPressedCallback config = (OnBackPressedCallback) this.configRef.value;
        if (config != null) {
            config.remove();
        }
        loader.activity.lifecycleObservers.remove(this.observerRef.value);
        CatalogueHolder bridgeRef = this.bridgeRef;
        WebMediaBridge webMediaBridge = (WebMediaBridge) bridgeRef.value;
        if (webMediaBridge != null) {
            webMediaBridge.detach();
        }
        bridgeRef.value = null;
        this.state.cancel((CancellationException) null);
        View container = this.pageContainer;
        ViewParent parent = container.getParent();
        ViewGroup parentGroup = null;
        if (parent instanceof ViewGroup) {
            parentGroup = (ViewGroup) parent;
        }
        if (parentGroup != null) {
            parentGroup.removeView(container);
        }
        // A WebView whose renderer is gone cannot be used again, so it is destroyed and the
        // loader's references to it and its views are cleared.
        webView.destroy();
        loader.webView = null;
        loader.webContainer = null;
        loader.placeholderView = null;
        loader.cachedResults.clear();
        // Fail the pending load only if nothing has finished it yet.
        if (!wasCompleted && this.continuation.isActive()) {
            CancellableContinuation continuation2 = this.continuation;
            continuation2.resumeWith(ResultKt.createFailure(new IllegalStateException("网页加载已中断，请重试。")));
        }
        // Returning true tells the system the app handled the renderer loss; returning false would
        // let the app process be killed.
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        webView.getClass();
        webResourceRequest.getClass();
        // shouldInterceptRequest runs on a WebView background thread, so the capture is posted to
        // the handler instead of touching the shared lists and maps here.
        if (this.interceptRequests && CoreHelpers.a(webResourceRequest.getMethod(), "GET")) {
            Handler handler = this.handler;
            handler.post(new PageLoadTask(this.completed, webResourceRequest, this.capturedRequests, this.requestHeaders, this.responseHeaders, this.resolved, this.webView, this.pageUrl, this.interceptRequests, this.resultProvider, this.resultCache, this.scope, handler, this.timeoutMs, this.continuation, this.job, this.loader, this.bridgeRef, this.state, this.configRef, this.observerRef, this.pageContainer, this.rootView));
        }
        // Returning null lets the WebView fetch every request itself; interception only observes.
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        webView.getClass();
        webResourceRequest.getClass();
        // Only http and https links may load inside the WebView.
        return !CollectionUtils.listOf(new String[]{"http", "https"}).contains(webResourceRequest.getUrl().getScheme());
    }

    /**
     * Stores only references; the same holders and collections are later passed to onLoadFailure
     * and to each PageLoadTask so every callback works on shared state.
     */
    public ContentWebViewClient(MutableBoolean completed, Handler handler, WebPageLoader2 loader, CatalogueHolder configRef, CatalogueHolder observerRef, CatalogueHolder bridgeRef, kotlinx.coroutines.Job state, LinearLayout pageContainer, CancellableContinuation continuation, MutableBoolean pageFinished, ManifestCounter httpStatus, boolean interceptRequests, ArrayList capturedRequests, LinkedHashMap requestHeaders, LinkedHashMap responseHeaders, MutableBoolean resolved, WebView webView, String pageUrl, CoroutineScope resultProvider, LinkedHashMap resultCache, CoroutineScope scope, long timeoutMs, Semaphore job, ViewGroup rootView) {
        this.completed = completed;
        this.handler = handler;
        this.loader = loader;
        this.configRef = configRef;
        this.observerRef = observerRef;
        this.bridgeRef = bridgeRef;
        this.state = state;
        this.pageContainer = pageContainer;
        this.continuation = continuation;
        this.pageFinished = pageFinished;
        this.httpStatus = httpStatus;
        this.interceptRequests = interceptRequests;
        this.capturedRequests = capturedRequests;
        this.requestHeaders = requestHeaders;
        this.responseHeaders = responseHeaders;
        this.resolved = resolved;
        this.webView = webView;
        this.pageUrl = pageUrl;
        this.resultProvider = resultProvider;
        this.resultCache = resultCache;
        this.scope = scope;
        this.timeoutMs = timeoutMs;
        this.job = job;
        this.rootView = rootView;
    }
}
