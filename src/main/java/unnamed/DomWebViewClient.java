package unnamed;

import android.os.Handler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The client of the WebView that runs one DOM task. It serves the bundled page at
 * https://belsara.invalid/dom/index.html; the pages that the task opens load normally. Once the
 * page has loaded, the host script is run, the task is started as window.domStart(requestId,
 * request), and pollTask (a ScriptEvalTask poll) begins asking window.domPoll for the result. A
 * page that fails to load ends the run through finishWithError, unless it already ended.
 */
public final class DomWebViewClient extends WebViewClient {
    public static final String PAGE_URL = "https://belsara.invalid/dom/index.html";

    public final String pageHtml;
    public final MutableBoolean pageLoaded;
    public final MutableBoolean finished;
    public final CancellableContinuation continuation;
    public final String hostScript;
    public final JSONObject request;
    public final String token;
    public final Handler handler;
    public final ScriptEvalTask pollTask;
    public final CatalogueHolder webViewRef;

    public DomWebViewClient(String pageHtml, MutableBoolean pageLoaded, MutableBoolean finished, CancellableContinuation continuation, String hostScript, JSONObject request, String token, Handler handler, ScriptEvalTask pollTask, CatalogueHolder webViewRef) {
        this.pageHtml = pageHtml;
        this.pageLoaded = pageLoaded;
        this.finished = finished;
        this.continuation = continuation;
        this.hostScript = hostScript;
        this.request = request;
        this.token = token;
        this.handler = handler;
        this.pollTask = pollTask;
        this.webViewRef = webViewRef;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (PAGE_URL.equals(request.getUrl().toString())) {
            return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(this.pageHtml.getBytes(StandardCharsets.UTF_8)));
        }
        return null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only the task page starts the task, and only once.
        if (this.finished.value || this.pageLoaded.value || !PAGE_URL.equals(url)) {
            return;
        }
        this.pageLoaded.value = true;
        view.evaluateJavascript(this.hostScript, null);
        view.evaluateJavascript(StringFormat.concat("window.domStart(", JSONObject.quote(this.token), ", ", this.request.toString(), ");"), null);
        this.handler.post(this.pollTask);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && !this.pageLoaded.value) {
            DownloadCoroutine2.finishWithError(this.finished, this.continuation, this.handler, this.webViewRef,
                    new IllegalStateException(StringFormat.concat("DOM \u9875\u9762\u52a0\u8f7d\u5931\u8d25\uff1a", error.getDescription())));
        }
    }
}
