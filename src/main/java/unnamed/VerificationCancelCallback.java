/*
 * Task that ends a pending web page wait by reporting a failure. run builds an
 * IllegalStateException whose message depends on the byte type. It hands that exception, together
 * with every value captured at construction, to WebPageLoader.onLoadFailure and then returns Unit.
 * Type 0 carries a page-closed message; any other type carries a verification-cancelled message.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;

import kotlin.Unit;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

public final class VerificationCancelCallback implements Task {

    public final MutableBoolean host;
    public final WebPageLoader2 config;
    public final WebView webView;
    public final long timeoutMs;
    public final byte type;
    public final ViewGroup container;
    public final LinearLayout layout;
    public final CatalogueHolder first;
    public final CatalogueHolder second;
    public final CancellableContinuation scope;
    public final Job result;
    public final Handler handler;
    public final CatalogueHolder third;


    /**
     * host holds the MutableBoolean, timeoutMs the long n, scope the CancellableContinuation and
     * result the Job; run itself reads only type, and the rest are passed through unchanged.
     */
    public VerificationCancelCallback(final MutableBoolean mutableBoolean, final long n, final CancellableContinuation continuation2,
                                      final Handler handler, final WebPageLoader2 webPageLoader2,
                                      final CatalogueHolder catalogueHolder,
                                      final Job coroutineContext,
                                      final CatalogueHolder catalogueHolder2,
                                      final CatalogueHolder catalogueHolder3, final WebView webView,
                                      final LinearLayout linearLayout, final ViewGroup viewGroup,
                                      final byte type) {
        this.type = type;
        this.host = mutableBoolean;
        this.timeoutMs = n;
        this.scope = continuation2;
        this.handler = handler;
        this.config = webPageLoader2;
        this.first = catalogueHolder;
        this.result = coroutineContext;
        this.second = catalogueHolder2;
        this.third = catalogueHolder3;
        this.webView = webView;
        this.layout = linearLayout;
        this.container = viewGroup;
    }

    @Override
    public final Object run() {
        final byte type = this.type;
        final Unit outcome;
        switch (type) {
            default: {
                final IllegalStateException cause = new IllegalStateException("网站验证已取消");
                // The arguments follow the constructor's parameter order rather than the order in
                // which the fields are declared. Adding or reordering a captured value therefore
                // means changing the constructor, both calls and onLoadFailure together.
                WebPageLoader.onLoadFailure(
                        this.host,
                        this.timeoutMs,
                        this.scope,
                        this.handler,
                        this.config,
                        this.first,
                        this.result,
                        this.second,
                        this.third,
                        this.webView,
                        this.layout,
                        this.container,
                        cause);
                outcome = Unit.INSTANCE;
                break;
            }
            case 0: {
                final IllegalStateException cause2 = new IllegalStateException("页面已关闭");
                // Same call as in the default branch; only the exception message differs, so the
                // two calls must be kept in step.
                WebPageLoader.onLoadFailure(
                        this.host,
                        this.timeoutMs,
                        this.scope,
                        this.handler,
                        this.config,
                        this.first,
                        this.result,
                        this.second,
                        this.third,
                        this.webView,
                        this.layout,
                        this.container,
                        cause2);
                outcome = Unit.INSTANCE;
                break;
            }
        }
        return outcome;
    }
}
