package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;

/**
 * The back-press callback of a site check shown to the user: back cancels the check. Holds every
 * argument WebPageLoader.onLoadFailure needs, so a cancellation goes through the same path as a
 * failed load.
 */
public final class WebVerificationTask extends OnBackPressedCallback {
    public final MutableBoolean session;
    public final long token;
    public final CancellableContinuation callback;
    public final Handler handler;
    public final WebPageLoader2 cookieSync;
    public final CatalogueHolder pageLoader;
    public final Job clock;
    public final CatalogueHolder onSuccess;
    public final CatalogueHolder onFailure;
    public final WebView webView;
    public final LinearLayout layout;
    public final ViewGroup container;

    public WebVerificationTask(MutableBoolean session, long token, CancellableContinuation callback, Handler handler, WebPageLoader2 cookieSync, CatalogueHolder pageLoader, Job clock, CatalogueHolder onSuccess, CatalogueHolder onFailure, WebView webView, LinearLayout layout, ViewGroup container) {
        // Passing true enables the callback at construction, so it intercepts back presses as soon
        // as it is registered.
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

    @Override
    public final void handleOnBackPressed() {
        // A new exception is created on each press, with a fixed message that the failure path
        // receives as the cause.
        IllegalStateException error = new IllegalStateException("网站验证已取消");
        WebPageLoader.onLoadFailure(this.session, this.token, this.callback, this.handler, this.cookieSync, this.pageLoader, this.clock, this.onSuccess, this.onFailure, this.webView, this.layout, this.container, error);
    }
}
