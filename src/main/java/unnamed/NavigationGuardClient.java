/*
 * WebViewClient that allows a page or resource only when BrowserTaskSupport.hasAllowedOrigin
 * accepts its URL against the origin lists in allowedOrigins, and reports what happens through
 * shared holder objects. Each page start bumps pageCounter and clears statusCode and
 * mainFrameState. An allowed commit or finish stores the URL in navigationState and sets
 * mainFrameState. Failures and refusals write a message into errorState, and allowed resource
 * requests are recorded through the script bridge's session store under bridgeName.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

/**
 * 导航守卫：按来源白名单放行或拦截页面导航与资源请求，并记录页面状态和错误信息。
 */
public final class NavigationGuardClient extends WebViewClient {

    /**
     * Holds origin lists under the keys "navigationOrigins" and "resourceOrigins". Every check
     * goes through BrowserTaskSupport.hasAllowedOrigin.
     */
    public final JSONObject allowedOrigins;
    public final CatalogueHolder errorState;
    public final PlayCallback scriptBridge;
    public final String bridgeName;
    public final MutableBoolean mainFrameState;
    public final ManifestCounter pageCounter;
    public final ManifestCounter statusCode;
    public final CatalogueHolder navigationState;

    public NavigationGuardClient(
        JSONObject allowedOrigins,
        CatalogueHolder errorState,
        PlayCallback scriptBridge,
        String bridgeName,
        MutableBoolean mainFrameState,
        ManifestCounter pageCounter,
        ManifestCounter statusCode,
        CatalogueHolder navigationState
    ){
            super();
            this.allowedOrigins = allowedOrigins;
            this.errorState = errorState;
            this.scriptBridge = scriptBridge;
            this.bridgeName = bridgeName;
            this.mainFrameState = mainFrameState;
            this.pageCounter = pageCounter;
            this.statusCode = statusCode;
            this.navigationState = navigationState;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
          // Cleared here so mainFrameState becomes true again only after onPageCommitVisible or
          // onPageFinished accepts a URL.
          this.mainFrameState.value = false;
          this.pageCounter.count++;
          this.statusCode.count = 0;
          if (!BrowserTaskSupport.INSTANCE.hasAllowedOrigin(allowedOrigins, "navigationOrigins", url)) {
                this.errorState.value = "网页导航来源无效";
                // A disallowed start records an error and stops the load; the counters above have
                // already been updated.
                view.stopLoading();
          }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (BrowserTaskSupport.INSTANCE.hasAllowedOrigin(allowedOrigins, "navigationOrigins", url)) {
            this.navigationState.value = url;
            this.mainFrameState.value = true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (BrowserTaskSupport.INSTANCE.hasAllowedOrigin(allowedOrigins, "navigationOrigins", url)) {
            this.navigationState.value = url;
            this.mainFrameState.value = true;
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sending the dontResend message makes WebView decline to repost form data instead of
        // asking the user.
        dontResend.sendToTarget();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(
        WebView view,
        WebResourceRequest request
    ) {
        String url = request.getUrl().toString();
        if (!request.isForMainFrame()) {
              // Data: and blob: URLs in subframes bypass the origin check entirely.
              if (StringUtils.startsWith(url, "data:", false) || StringUtils.startsWith(url, "blob:", false)) {
                    return null;
              }
        }

        BrowserTaskSupport authErrors = BrowserTaskSupport.INSTANCE;
        JSONObject origins = this.allowedOrigins;
        String key = "resourceOrigins";
        if (request.isForMainFrame()) {
            key = "navigationOrigins";
        }

        // Main-frame requests are checked against navigationOrigins and subresources against
        // resourceOrigins, but a URL in navigationOrigins passes either way; an image from a
        // navigation origin loads even if resourceOrigins omits it. Anything else gets an empty
        // 403 text/plain response instead of the network.
        if (!authErrors.hasAllowedOrigin(origins, key, url)
            && !authErrors.hasAllowedOrigin(origins, "navigationOrigins", url)) {
              byte[] bytes = new byte[0];
              ByteArrayInputStream emptyStream = new ByteArrayInputStream(bytes);
              EmptyMap2 emptyMap2 = EmptyMap2.INSTANCE;
              return new WebResourceResponse("text/plain", "UTF-8", 403, "Blocked", emptyMap2, emptyStream);
        }
        ((WebSessionStore) scriptBridge.sessionStore).addPath(bridgeName, url);
        // Requests reach here only after their URL passed the check and was added to the session
        // store under bridgeName; null lets WebView fetch them normally.
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        BrowserTaskSupport authErrors = BrowserTaskSupport.INSTANCE;
        String url = request.getUrl().toString();
        // Returning true cancels the load. The error message is set only for main-frame
        // navigations, so a blocked subframe fails without one.
        boolean allowed = authErrors.hasAllowedOrigin(allowedOrigins, "navigationOrigins", url);
        if (!allowed && request.isForMainFrame()) {
              this.errorState.value = "网页跳转到未声明的来源";
        }
        return !allowed;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The older String overload carries no frame information, so every refused URL sets the
        // error.
        boolean allowed = BrowserTaskSupport.INSTANCE.hasAllowedOrigin(allowedOrigins, "navigationOrigins", url);
        if (!allowed) {
              this.errorState.value = "网页跳转到未声明的来源";
        }
        return !allowed;
    }

    @Override
    public void onReceivedHttpError(
        WebView view,
        WebResourceRequest request,
        WebResourceResponse errorResponse
    ){
        if (request.isForMainFrame()) {
            // Only the main frame's HTTP status is kept; it stays 0 when no error arrives after
            // the last page start.
            this.statusCode.count = errorResponse.getStatusCode();
        }
    }

    @Override
    public void onReceivedError(
        WebView view,
        WebResourceRequest request,
        WebResourceError error
    ) {
            if (request.isForMainFrame()) {
                this.errorState.value = "网页网络加载失败";
            }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel aborts the connection instead of proceeding despite the certificate error.
            handler.cancel();
            this.errorState.value = "网页安全连接失败";
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // Declines the request for a client certificate.
            request.cancel();
            this.errorState.value = "网页要求客户端证书";
    }

    @Override
    public void onReceivedHttpAuthRequest(
        WebView view,
        HttpAuthHandler handler,
        String host,
        String realm
    ) {
            // Declines to send credentials for HTTP authentication.
            handler.cancel();
            this.errorState.value = "网页需要额外登录认证";
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        this.errorState.value = "网页进程已终止";
        // Returning true tells WebView the loss was handled, so the app process is not killed;
        // this WebView can no longer be used.
        return true;
    }
}
