package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;

/**
 * Callback that forwards each VideoCandidate it receives, together with the page-load state
 * captured at construction, to WebPageLoader.onResourceRequest.
 */
public final class PageLoadTask2 extends MethodHolder implements Callback2 {

    /**
     * The flags, maps, holders and views are stored as shared references, not copies, so every
     * invoke works on the same objects as the code that built this task.
     */
    public final MutableBoolean sessionFlag;
    public final MutableBoolean loadedFlag;
    public final LinkedHashMap rules;
    public final LinkedHashMap pageMap;

    public final WebView webView;
    public final boolean forceReload;
    public final LinkedHashMap mediaMap;

    public final is_2 mediaScope;
    public final Handler mainHandler;
    public final long timeoutMillis;
    public final h72 jobRef;

    public final Continuation2 waitingContinuation;
    public final yz1 loadSemaphore;

    public final CatalogueHolder resultRef;
    public final ViewGroup rootGroup;
    public final LinearLayout contentLayout;
    public final CatalogueHolder firstRef;
    public final CatalogueHolder secondRef;
    public final WebPageLoader2 pageLoader;
    /**
     * pageUrl and coroutineScope are accepted here but not kept in any field.
     */
    public PageLoadTask2(
            MutableBoolean sessionFlag,
            MutableBoolean loadedFlag,
            LinkedHashMap rules,
            LinkedHashMap pageMap,
            WebView webView,
            String pageUrl,
            boolean forceReload,
            bt coroutineScope,
            LinkedHashMap mediaMap,
            is_2 mediaScope,
            Handler mainHandler,
            long timeoutMillis,
            Continuation2 waitingContinuation,
            yz1 loadSemaphore,
            WebPageLoader2 pageLoader,
            CatalogueHolder resultRef,
            h72 jobRef,
            CatalogueHolder firstRef,
            CatalogueHolder secondRef,
            LinearLayout contentLayout,
            ViewGroup rootGroup
    ) {
        // Arity 1, the owner class, a name and a signature string describe the referenced function
        // for MethodHolder; the string must match the forwarded call's parameter list.
        super(1, PlaybackUtils.class, "frame", "invokeSuspend$lambda$0$frame(Lkotlin/jvm/internal/Ref$BooleanRef;Lkotlin/jvm/internal/Ref$BooleanRef;Ljava/util/LinkedHashMap;Ljava/util/LinkedHashMap;Landroid/webkit/WebView;Ljava/lang/String;ZLkotlinx/coroutines/CoroutineScope;Ljava/util/Map;Lkotlinx/coroutines/CoroutineScope;Landroid/os/Handler;JLkotlinx/coroutines/CancellableContinuation;Lkotlinx/coroutines/sync/Semaphore;Ldev/belsara/app/RulePageLoader;Lkotlin/jvm/internal/Ref$ObjectRef;Lkotlinx/coroutines/CompletableJob;Lkotlin/jvm/internal/Ref$ObjectRef;Lkotlin/jvm/internal/Ref$ObjectRef;Landroid/widget/LinearLayout;Landroid/view/ViewGroup;Ldev/belsara/app/WebFrameMediaObserver$Candidate;)V", 0);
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
        VideoCandidate mediaCandidate = (VideoCandidate) obj;
        PageLoadTask2 task = this;
        // Forces a NullPointerException on a null candidate before anything is forwarded; a
        // non-VideoCandidate argument already fails the cast above.
        mediaCandidate.getClass();
        VideoCandidate candidate = mediaCandidate;
        LinearLayout linearLayout = task.contentLayout;
        ViewGroup viewGroup = task.rootGroup;
        // The argument order must match onResourceRequest exactly, with the candidate last.
        WebPageLoader.onResourceRequest(task.sessionFlag, task.loadedFlag, task.rules, task.pageMap, task.webView, task.forceReload, task.mediaMap, task.mediaScope, task.mainHandler, task.timeoutMillis, task.waitingContinuation, task.loadSemaphore, task.pageLoader, task.resultRef, task.jobRef, task.firstRef, task.secondRef, linearLayout, viewGroup, candidate);
        return cf2.a;
    }
}
