package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * Holds every argument WebPageLoader.onLoadFailure needs, so a cancellation goes through the same
 * path as a failed load.
 */
public final class WebVerificationTask extends Config {
    public final MutableBoolean session;
    public final long token;
    public final Continuation2 callback;
    public final Handler handler;
    public final WebPageLoader2 cookieSync;
    public final CatalogueHolder pageLoader;
    public final JobHandle clock;
    public final CatalogueHolder onSuccess;
    public final CatalogueHolder onFailure;
    public final WebView webView;
    public final LinearLayout layout;
    public final ViewGroup container;

    public WebVerificationTask(MutableBoolean session, long token, Continuation2 callback, Handler handler, WebPageLoader2 cookieSync, CatalogueHolder pageLoader, JobHandle clock, CatalogueHolder onSuccess, CatalogueHolder onFailure, WebView webView, LinearLayout layout, ViewGroup container) {
        super(true);
        this.session = session;
        this.token = token;
        this.callback = callback;
        this.handler = handler;
        this.cookieSync = cookieSync;
        this.pageLoader = pageLoader;
        this.clock = clock;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.webView = webView;
        this.layout = layout;
        this.container = container;
    }

    @Override // unnamed.Config
    public final void onCancel() {
        // Cancellation is reported as a failure carrying an IllegalStateException, passing the
        // fields in the same order the constructor took them.
        IllegalStateException error = new IllegalStateException("网站验证已取消");
        WebPageLoader.onLoadFailure(this.session, this.token, this.callback, this.handler, this.cookieSync, this.pageLoader, this.clock, this.onSuccess, this.onFailure, this.webView, this.layout, this.container, error);
    }
}
