/*
 * Callback that holds everything the web page teardown needs: the load flag, three holders, the
 * loader, the job, the handler, the parent, the web view and the container. invoke always returns
 * Unit, and off the main thread it returns before the teardown has run. tearDown, the
 * LayoutPopulator constructor and this constructor each take these values in a different order, so
 * an edit to one call must keep its own order.
 */
package unnamed;

import kotlin.Unit;

import kotlinx.coroutines.Job;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

/*
 * Runs the teardown directly on the main thread, or posts it there from any other thread.
 */
public final class RenderOnMainThread implements Callback {
    public final Handler handler;
    public final MutableBoolean state;
    public final WebPageLoader2 loader;
    public final CatalogueHolder firstHolder;
    public final Job scopeContext;
    public final CatalogueHolder secondHolder;
    public final CatalogueHolder thirdHolder;
    public final WebView webView;
    public final LinearLayout container;
    public final ViewGroup parent;

    public RenderOnMainThread(MutableBoolean state, CatalogueHolder firstHolder, CatalogueHolder secondHolder, CatalogueHolder thirdHolder, WebPageLoader2 loader, Job scopeContext, Handler handler, ViewGroup parent, WebView webView, LinearLayout container) {
        this.handler = handler;
        this.state = state;
        this.loader = loader;
        this.firstHolder = firstHolder;
        this.scopeContext = scopeContext;
        this.secondHolder = secondHolder;
        this.thirdHolder = thirdHolder;
        this.webView = webView;
        this.container = container;
        this.parent = parent;
    }

    @Override
    public final Object invoke(Object obj) {
        // A thread without a looper gets null from myLooper(), which is not the main looper, so it
        // takes the posted path.
        boolean z = StringUtils.areEqual(Looper.myLooper(), Looper.getMainLooper());
        MutableBoolean loadState = this.state;
        Handler handler = this.handler;
        Job scopeContext = this.scopeContext;
        WebPageLoader2 webPageLoader2 = this.loader;
        CatalogueHolder catalogueHolder = this.secondHolder;
        CatalogueHolder catalogueHolder2 = this.thirdHolder;
        CatalogueHolder catalogueHolder3 = this.firstHolder;
        if (z) {
            WebPageLoader.tearDown(loadState, handler, webPageLoader2, catalogueHolder3, scopeContext, catalogueHolder, catalogueHolder2, this.webView, this.container, this.parent);
        } else {
            // The posted runnable gets the same ten values, in the order the LayoutPopulator
            // constructor takes them.
            handler.post(new LayoutPopulator(loadState, catalogueHolder3, catalogueHolder, catalogueHolder2, webPageLoader2, scopeContext, handler, this.parent, this.webView, this.container));
        }
        return Unit.INSTANCE;
    }
}
