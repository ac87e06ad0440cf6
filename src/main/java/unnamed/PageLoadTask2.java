/*
 * Callback that holds the whole state of a web page load. For each VideoCandidate it receives, it
 * passes the candidate with every stored value to WebPageLoader.onResourceRequest and returns
 * Unit. It does no work of its own. The flags, maps, coroutine handles, semaphore, holders and
 * views are the same references given to the constructor, so whatever onResourceRequest changes in
 * them is seen by every other holder of those objects.
 */
package unnamed;

import kotlin.Unit;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Semaphore;

public final class PageLoadTask2 implements Callback2 {

    public final MutableBoolean sessionFlag;
    public final MutableBoolean loadedFlag;
    public final LinkedHashMap rules;
    public final LinkedHashMap pageMap;

    public final WebView webView;
    public final boolean forceReload;
    public final LinkedHashMap mediaMap;

    public final CoroutineScope mediaScope;
    public final Handler mainHandler;
    public final long timeoutMillis;
    public final Job jobRef;

    public final CancellableContinuation waitingContinuation;
    public final Semaphore loadSemaphore;

    public final CatalogueHolder resultRef;
    public final ViewGroup rootGroup;
    public final LinearLayout contentLayout;
    public final CatalogueHolder firstRef;
    public final CatalogueHolder secondRef;
    public final WebPageLoader2 pageLoader;
    /**
     * The stored arguments are kept as given, not copied, so the maps and flags stay shared with
     * the caller.
     */
    public PageLoadTask2(
            MutableBoolean sessionFlag,
            MutableBoolean loadedFlag,
            LinkedHashMap rules,
            LinkedHashMap pageMap,
            WebView webView,
            String pageUrl,
            boolean forceReload,
            CoroutineScope coroutineScope,
            LinkedHashMap mediaMap,
            CoroutineScope mediaScope,
            Handler mainHandler,
            long timeoutMillis,
            CancellableContinuation waitingContinuation,
            Semaphore loadSemaphore,
            WebPageLoader2 pageLoader,
            CatalogueHolder resultRef,
            Job jobRef,
            CatalogueHolder firstRef,
            CatalogueHolder secondRef,
            LinearLayout contentLayout,
            ViewGroup rootGroup
    ) {
        this.sessionFlag = sessionFlag;
        this.loadedFlag = loadedFlag;
        this.rules = rules;
        this.pageMap = pageMap;
        this.webView = webView;
        this.forceReload = forceReload;
        this.mediaMap = mediaMap;
        this.mediaScope = mediaScope;
        this.mainHandler = mainHandler;
        this.timeoutMillis = timeoutMillis;
        this.waitingContinuation = waitingContinuation;
        this.loadSemaphore = loadSemaphore;
        this.pageLoader = pageLoader;
        this.resultRef = resultRef;
        this.jobRef = jobRef;
        this.firstRef = firstRef;
        this.secondRef = secondRef;
        this.contentLayout = contentLayout;
        this.rootGroup = rootGroup;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast fails with ClassCastException for anything that is not a VideoCandidate.
        VideoCandidate mediaCandidate = (VideoCandidate) obj;
        PageLoadTask2 task = this;
        // getClass throws NullPointerException on a null candidate, so nothing is forwarded in
        // that case.
        mediaCandidate.getClass();
        VideoCandidate candidate = mediaCandidate;
        LinearLayout linearLayout = task.contentLayout;
        ViewGroup viewGroup = task.rootGroup;
        // Arguments follow the field order with the candidate last, so adding a field means
        // changing this call and the constructor together.
        WebPageLoader.onResourceRequest(task.sessionFlag, task.loadedFlag, task.rules, task.pageMap, task.webView, task.forceReload, task.mediaMap, task.mediaScope, task.mainHandler, task.timeoutMillis, task.waitingContinuation, task.loadSemaphore, task.pageLoader, task.resultRef, task.jobRef, task.firstRef, task.secondRef, linearLayout, viewGroup, candidate);
        return Unit.INSTANCE;
    }
}
