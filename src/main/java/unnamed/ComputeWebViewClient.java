package unnamed;

import android.os.Handler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;

/**
 * The client of the hidden WebView that runs one compute request. It serves the bundled page at
 * https://belsara.invalid/compute/index.html and refuses every other request, so the page reaches
 * no network. Once the page has loaded, the host script is run and the request is handed to it as
 * window.belsaraCompute(requestId, request); the page answers with ComputeResult.finish(requestId,
 * result).
 * A page that fails to load ends the run with an error, unless it already ended.
 */
public final class ComputeWebViewClient extends WebViewClient {
    public static final String PAGE_URL = "https://belsara.invalid/compute/index.html";

    public final String pageHtml;
    public final MutableBoolean pageLoaded;
    public final MutableBoolean finished;
    public final CancellableContinuation continuation;
    public final CatalogueHolder phase;
    public final String hostScript;
    public final JSONObject request;
    public final String token;
    public final Handler handler;
    public final ResultProvider scope;
    public final CatalogueHolder webViewRef;

    public ComputeWebViewClient(String pageHtml, MutableBoolean pageLoaded, MutableBoolean finished, CancellableContinuation continuation, CatalogueHolder phase, String hostScript, JSONObject request, String token, Handler handler, ResultProvider scope, CatalogueHolder webViewRef) {
        this.pageHtml = pageHtml;
        this.pageLoaded = pageLoaded;
        this.finished = finished;
        this.continuation = continuation;
        this.phase = phase;
        this.hostScript = hostScript;
        this.request = request;
        this.token = token;
        this.handler = handler;
        this.scope = scope;
        this.webViewRef = webViewRef;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (PAGE_URL.equals(request.getUrl().toString())) {
            return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(this.pageHtml.getBytes(StandardCharsets.UTF_8)));
        }
        return new WebResourceResponse("text/plain", "UTF-8", 403, "Forbidden", Collections.emptyMap(), new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The page may report finished more than once; the request starts only the first time.
        if (this.finished.value || this.pageLoaded.value || !PAGE_URL.equals(url)) {
            return;
        }
        this.pageLoaded.value = true;
        this.phase.view = "running";
        view.evaluateJavascript(this.hostScript, null);
        view.evaluateJavascript(StringFormat.concat("window.belsaraCompute(", JSONObject.quote(this.token), ", ", this.request.toString(), ");"), null);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            fail(new IllegalStateException(StringFormat.concat("\u72ec\u7acb\u8ba1\u7b97\u9875\u9762\u52a0\u8f7d\u5931\u8d25\uff1a", error.getDescription())));
        }
    }

    private void fail(Throwable error) {
        if (!this.finished.value) {
            this.finished.value = true;
            DownloadCoroutine2.destroyWebView(this.handler, this.webViewRef);
            this.continuation.resumeWith(new Failure(error));
        }
    }
}
