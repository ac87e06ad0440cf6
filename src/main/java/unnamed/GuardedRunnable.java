/*
 * One-shot runnable that hands its captured page-loading objects to WebPageLoader.onLoadSuccess,
 * unless either guard flag is already set. The two MutableBoolean flags are objects passed in, so
 * any code holding them can stop this run by setting one. Because firstGuard is set before the
 * call, any later run of this runnable, or of another runnable sharing that flag, returns at once.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Job;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

public final class GuardedRunnable implements Runnable {
    public final MutableBoolean firstGuard;
    public final MutableBoolean secondGuard;
    public final FetchResult scheduler;
    /**
     * Only passed through to onLoadSuccess together with the handler and the continuation.
     */
    public final long delayMillis;
    public final CancellableContinuation wrapper;
    public final Handler handler;
    public final WebPageLoader2 state;
    public final CatalogueHolder listA;
    public final Job holder;
    public final CatalogueHolder listB;
    public final CatalogueHolder listC;
    public final WebView webView;
    public final LinearLayout container;
    public final ViewGroup rootView;

    public GuardedRunnable(MutableBoolean firstGuard, MutableBoolean secondGuard, FetchResult scheduler,
                           long delayMillis, CancellableContinuation wrapper, Handler handler, WebPageLoader2 state,
                           CatalogueHolder listA, Job holder, CatalogueHolder listB,
                           CatalogueHolder listC, WebView webView, LinearLayout container,
                           ViewGroup rootView) {
        this.firstGuard = firstGuard;
        this.secondGuard = secondGuard;
        this.scheduler = scheduler;
        this.delayMillis = delayMillis;
        this.wrapper = wrapper;
        this.handler = handler;
        this.state = state;
        this.listA = listA;
        this.holder = holder;
        this.listB = listB;
        this.listC = listC;
        this.webView = webView;
        this.container = container;
        this.rootView = rootView;
    }

    @Override
    public final void run() {
        boolean guard1 = firstGuard.value;
        if (guard1) {
            return;
        }
        boolean guard2 = secondGuard.value;
        // secondGuard is only read here; onLoadSuccess receives the same object and can change it.
        if (guard2) {
            return;
        }
        // Set before the call, so even if onLoadSuccess throws, later runs still return early.
        firstGuard.value = true;
        WebPageLoader.onLoadSuccess(secondGuard, delayMillis, wrapper, handler, state, listA, holder, listB, listC, webView, container, rootView, scheduler);
    }
}
