/*
 * Drives a WebView that opens a page and watches it for media urls, and completes one suspended
 * call with the first accepted FetchResult or with an error. runLoad reuses or builds the view and
 * creates all per-load state: flags, header and probe maps, the child job, the handler, the
 * timeout and the scan poll. It passes that state to every callback. Page candidates go from
 * onResourceRequest or startLoad into fetchResource. There a url with a known mime type goes
 * through deferredLoad to onLoadSuccess, and other urls may start a probe. Every exit runs
 * tearDown, and the shared finished flag ensures that only the first exit releases resources and
 * resumes the caller. Once resolving is set, later candidates are rejected.
 */
package unnamed

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Semaphore
import java.net.URI
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds no state of its own, so the same flag and holder instances created in one runLoad call
 * must be passed to every callback of that load.
 */
object WebPageLoader {
    /**
     * Delivers a media result unless the load has already finished or is resolving. A
     * non-immediate mp4 is re-posted through GuardedRunnable after 1400 ms instead, and resolving
     * stays false during that wait, so other candidates are still accepted in the meantime. Any
     * other result sets resolving and completes at once.
     */
    @JvmStatic
    fun deferredLoad(
        finished: MutableBoolean,
        resolving: MutableBoolean,
        handler: Handler,
        startedAt: Long,
        cont: CancellableContinuation<FetchResult>,
        session: WebPageLoader2,
        observerRef: CatalogueHolder<WebMediaBridge?>,
        job: Job,
        backCallbackRef: CatalogueHolder<OnBackPressedCallback?>,
        lifecycleObserverRef: CatalogueHolder<PairHandler?>,
        webView: WebView,
        container: LinearLayout,
        decor: ViewGroup,
        media: FetchResult,
        immediate: Boolean
    ) {
        if (!finished.value && !resolving.value) {
            // mp4 hits are delivered after a short delay unless they come straight from the page.
            if (media.mime == "video/mp4" && !immediate) {
                handler.postDelayed(
                    GuardedRunnable(resolving, finished, media, startedAt, cont, handler, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor),
                    1400L
                )
                return
            }
            // Set before completion so that the resolving checks in fetchResource and
            // onResourceRequest turn away any later candidate.
            resolving.value = true
            onLoadSuccess(finished, startedAt, cont, handler, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor, media)
        }
    }

    /**
     * Releases everything one load set up, but only on the first call. The flag is checked and set
     * before any cleanup, so a second exit path returns at once. Callers resume the continuation
     * themselves after this returns.
     */
    @JvmStatic
    fun tearDown(
        finished: MutableBoolean,
        handler: Handler,
        session: WebPageLoader2,
        observerRef: CatalogueHolder<WebMediaBridge?>,
        job: Job,
        backCallbackRef: CatalogueHolder<OnBackPressedCallback?>,
        lifecycleObserverRef: CatalogueHolder<PairHandler?>,
        webView: WebView,
        container: LinearLayout,
        decor: ViewGroup
    ) {
        if (finished.value) {
            return
        }
        // Set before the cleanup steps, so any callback of this load that runs while they execute
        // sees the load as finished and returns early.
        finished.value = true
        // Removes only what was posted through this Handler instance. Because runLoad creates a
        // new one per load, the timeout, delayed deliveries and poll of other loads are untouched.
        handler.removeCallbacksAndMessages(null)
        // Drops the callback that runLoad stored in the session for this load.
        session.pendingResult = null
        observerRef.value?.detach()
        observerRef.value = null
        // The job is the parent of probeScope, so cancelling it stops running probes. As a child
        // job, it does not cancel the caller's job.
        job.cancel()
        backCallbackRef.value?.remove()
        val lifecycleObserver = lifecycleObserverRef.value
        if (lifecycleObserver != null) {
            // Removes the observer that runLoad added to the activity's list.
            session.activity.lifecycleObservers.remove(lifecycleObserver)
        }
        webView.stopLoading()
        // A plain client stops ContentWebViewClient from receiving events for the blank page
        // loaded below.
        webView.webViewClient = WebViewClient()
        // Stops and detaches any media before blanking the page.
        webView.evaluateJavascript("document.querySelectorAll('video,audio').forEach(function(v){v.pause();v.removeAttribute('src');v.load();});", null)
        // The WebView is blanked rather than destroyed, because runLoad reuses session.webView on
        // its next call.
        webView.loadUrl("about:blank")
        // Sends the overlay back behind the activity content.
        hideOverlay(session, container, decor)
        // Writes cookies gathered during the load, including any set while the user passed a site
        // check, to persistent storage.
        CookieManager.getInstance().flush()
    }

    /**
     * Logs the elapsed time, tears down, and hands the media to the caller. The finished check
     * keeps a second exit from logging or resuming again, and the isActive check skips the resume
     * once the continuation is no longer active.
     */
    @JvmStatic
    fun onLoadSuccess(
        finished: MutableBoolean,
        startedAt: Long,
        cont: CancellableContinuation<FetchResult>,
        handler: Handler,
        session: WebPageLoader2,
        observerRef: CatalogueHolder<WebMediaBridge?>,
        job: Job,
        backCallbackRef: CatalogueHolder<OnBackPressedCallback?>,
        lifecycleObserverRef: CatalogueHolder<PairHandler?>,
        webView: WebView,
        container: LinearLayout,
        decor: ViewGroup,
        media: FetchResult
    ) {
        if (finished.value) {
            return
        }
        // For example, a startedAt of 1000 and a current uptime of 4200 logs "ms=3200 ok=true".
        DebugLog.writeLine("web.end", "ms=" + (SystemClock.uptimeMillis() - startedAt) + " ok=true")
        // Teardown comes before resume, so the caller only receives the result once this load's
        // page, probes and callbacks are stopped.
        tearDown(finished, handler, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor)
        if (cont.isActive) {
            cont.resume(media)
        }
    }

    /**
     * Works like onLoadSuccess, except that it also logs the error and completes the caller with
     * that exception.
     */
    @JvmStatic
    fun onLoadFailure(
        finished: MutableBoolean,
        startedAt: Long,
        cont: CancellableContinuation<FetchResult>,
        handler: Handler,
        session: WebPageLoader2,
        observerRef: CatalogueHolder<WebMediaBridge?>,
        job: Job,
        backCallbackRef: CatalogueHolder<OnBackPressedCallback?>,
        lifecycleObserverRef: CatalogueHolder<PairHandler?>,
        webView: WebView,
        container: LinearLayout,
        decor: ViewGroup,
        error: Exception
    ) {
        if (finished.value) {
            return
        }
        DebugLog.logError("web.failed", "", error)
        DebugLog.writeLine("web.end", "ms=" + (SystemClock.uptimeMillis() - startedAt) + " ok=false")
        tearDown(finished, handler, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor)
        if (cont.isActive) {
            cont.resumeWithException(error)
        }
    }

    /**
     * Routes a media candidate reported by the page. The candidate's own page url becomes the
     * referer, hasElement chooses immediate delivery over probing, and a readyState of 1 or more
     * counts as having data.
     */
    @JvmStatic
    fun onResourceRequest(
        finished: MutableBoolean,
        resolving: MutableBoolean,
        requestHeaders: LinkedHashMap<String, Map<String, String>>,
        pending: LinkedHashMap<String, VideoCandidate>,
        webView: WebView,
        enabled: Boolean,
        probed: LinkedHashMap<String, Boolean>,
        probeScope: CoroutineScope,
        handler: Handler,
        startedAt: Long,
        cont: CancellableContinuation<FetchResult>,
        probeLimit: Semaphore,
        session: WebPageLoader2,
        observerRef: CatalogueHolder<WebMediaBridge?>,
        job: Job,
        backCallbackRef: CatalogueHolder<OnBackPressedCallback?>,
        lifecycleObserverRef: CatalogueHolder<PairHandler?>,
        container: LinearLayout,
        decor: ViewGroup,
        candidate: VideoCandidate
    ) {
        val page = candidate.page
        val url = candidate.url
        if (finished.value || resolving.value) {
            return
        }
        if (!requestHeaders.containsKey(url) && !MediaUrls.isSameSite(url, page)) {
            // Unknown cross-site candidates are parked until their request headers show up.
            if (pending.size < 32) {
                // Once 32 urls are parked, further candidates are dropped, and an already parked
                // url is not updated either.
                pending[url] = candidate
            }
        } else {
            // For example, hasElement true with readyState 0 gives immediate true, allowProbe
            // false and hasData false. hasElement false with readyState 2 gives immediate false,
            // allowProbe true and hasData true.
            val headers = requestHeaders[url] ?: emptyMap()
            val hasElement = candidate.hasElement
            fetchResource(webView, enabled, finished, resolving, requestHeaders, probed, probeScope, handler, startedAt, cont, probeLimit, session, observerRef, job, backCallbackRef, lifecycleObserverRef, container, decor, url, headers, hasElement, page, !hasElement, candidate.readyState >= 1)
        }
    }

    /**
     * Hides the header row (View.GONE) and the container's content from accessibility services. It
     * also moves the container to index 0 of the decor view, so it is drawn beneath the activity
     * content. Removing and re-adding is how the drawing order changes, and a container not
     * attached to decor is left alone.
     */
    @JvmStatic
    fun hideOverlay(session: WebPageLoader2, container: LinearLayout, decor: ViewGroup) {
        session.placeholderView?.visibility = 8
        container.importantForAccessibility = 4
        if (container.parent === decor) {
            decor.removeView(container)
            decor.addView(container, 0, ViewGroup.LayoutParams(-1, -1))
        }
    }

    /**
     * Decides whether a url becomes a result, a probe or nothing. The url is rejected when the
     * loader is disabled, finished or resolving, or when the url is longer than 8192 characters. A
     * url whose mime type is known goes to deferredLoad. An unknown one is only considered when
     * immediate or allowProbe is set.
     */
    @JvmStatic
    fun fetchResource(
        webView: WebView,
        enabled: Boolean,
        finished: MutableBoolean,
        resolving: MutableBoolean,
        requestHeaders: LinkedHashMap<String, Map<String, String>>,
        probed: LinkedHashMap<String, Boolean>,
        probeScope: CoroutineScope,
        handler: Handler,
        startedAt: Long,
        cont: CancellableContinuation<FetchResult>,
        probeLimit: Semaphore,
        session: WebPageLoader2,
        observerRef: CatalogueHolder<WebMediaBridge?>,
        job: Job,
        backCallbackRef: CatalogueHolder<OnBackPressedCallback?>,
        lifecycleObserverRef: CatalogueHolder<PairHandler?>,
        container: LinearLayout,
        decor: ViewGroup,
        url: String,
        fallbackHeaders: Map<String, String>,
        immediate: Boolean,
        referer: String,
        allowProbe: Boolean,
        hasData: Boolean
    ) {
        if (!enabled || finished.value || resolving.value || url.length > 8192) {
            return
        }
        val valid = runCatching {
            val uri = URI(url)
            setOf("http", "https").contains(uri.scheme) && uri.host != null && uri.userInfo == null
        }.getOrDefault(false)
        if (!valid) {
            return
        }
        val mimeType = DrawableFactory.mimeTypeOf(url, "")
        // startLoad always passes allowProbe false, so an unknown-type url from there survives
        // this check only when it is immediate.
        if (mimeType == null && !immediate && !allowProbe) {
            return
        }
        // Headers recorded for this exact url take priority over the fallback headers.
        val sourceHeaders = requestHeaders[url] ?: fallbackHeaders
        val userAgent = webView.settings.userAgentString
        val cookie = CookieManager.getInstance().getCookie(url) ?: ""
        val blocked = setOf("host", "connection", "content-length", "range", "accept-encoding", "cookie")
        val headers = LinkedHashMap(sourceHeaders.filterKeys { !blocked.contains(it.lowercase(Locale.ROOT)) })
        if (headers.keys.none { it.equals("Referer", ignoreCase = true) }) {
            // An existing Referer in any letter case is kept, and the page referer is only added
            // when none is present.
            headers["Referer"] = referer
        }
        if (headers.keys.none { it.equals("User-Agent", ignoreCase = true) }) {
            headers["User-Agent"] = userAgent
        }
        if (!cookie.isBlank()) {
            // Any incoming cookie header was stripped above, so only the cookie manager's value
            // for this url is sent, and nothing is sent when it is blank.
            headers["Cookie"] = cookie
        }
        if (mimeType != null) {
            deferredLoad(finished, resolving, handler, startedAt, cont, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor, FetchResult(url, "", headers, mimeType, 0), immediate)
            return
        }
        // At most 16 distinct urls are probed; a known url is only probed again once it reports data.
        if ((probed.containsKey(url) || probed.size < 16) &&
            (!probed.containsKey(url) || hasData && probed[url] != true) &&
            (requestHeaders.containsKey(url) || MediaUrls.isSameSite(url, referer))
        ) {
            // Stores whether this probe had data. A url first probed with hasData false may be
            // probed once more when it later reports data. After a probe with true, it is never
            // probed again, and a url not yet seen is refused once 16 are stored.
            probed[url] = hasData
            // Probes run on the main dispatcher under the load's job, so tearDown cancels them.
            // All probes of one load share the two-permit semaphore from runLoad.
            probeScope.launch {
                MediaProbe.run(probeLimit, finished, url, headers, immediate, resolving, handler, startedAt, cont, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor)
            }
        }
    }

    /**
     * Entry point for a url reported with flags rather than as a page candidate. It never allows
     * probing of its own accord and never claims data, so an unknown-type url is only probed when
     * it is immediate. For example, flags 0x800000 gives immediate true and the WebView's current
     * url as referer.
     */
    @JvmStatic
    fun startLoad(
        webView: WebView,
        pageUrl: String,
        enabled: Boolean,
        finished: MutableBoolean,
        resolving: MutableBoolean,
        requestHeaders: LinkedHashMap<String, Map<String, String>>,
        probed: LinkedHashMap<String, Boolean>,
        probeScope: CoroutineScope,
        handler: Handler,
        startedAt: Long,
        cont: CancellableContinuation<FetchResult>,
        probeLimit: Semaphore,
        session: WebPageLoader2,
        observerRef: CatalogueHolder<WebMediaBridge?>,
        job: Job,
        backCallbackRef: CatalogueHolder<OnBackPressedCallback?>,
        lifecycleObserverRef: CatalogueHolder<PairHandler?>,
        container: LinearLayout,
        decor: ViewGroup,
        url: String,
        fallbackHeaders: Map<String, String>,
        referer: String?,
        flags: Int
    ) {
        // Bit 0x400000 clears the immediate flag; bit 0x800000 takes the referer from the current page.
        val immediate = (flags and 0x400000) == 0
        // When the page-referer bit is clear, the caller must supply a non-null referer, because a
        // null one throws here.
        val pageReferer = if ((flags and 0x800000) != 0) webView.url ?: pageUrl else referer!!
        fetchResource(webView, enabled, finished, resolving, requestHeaders, probed, probeScope, handler, startedAt, cont, probeLimit, session, observerRef, job, backCallbackRef, lifecycleObserverRef, container, decor, url, fallbackHeaders, immediate, pageReferer, false, false)
    }

    /**
     * Suspends until one exit path delivers a media result or an error. It reuses the session's
     * WebView or builds the overlay once, then configures the view from rule.json and creates this
     * load's state. It registers the cancel, lifecycle and back hooks and installs the web client,
     * plus the media bridge for video loads. Finally it posts the timeout, starts the page load
     * and schedules the first scan 500 ms later.
     */
    suspend fun runLoad(
        scope: CoroutineScope,
        session: WebPageLoader2,
        rule: WebRule,
        refresh: Boolean,
        interactive: Boolean,
        video: Boolean,
        url: String
    ): FetchResult = suspendCancellableCoroutine { cont ->
        val activity = session.activity
        val webView = session.webView ?: run {
            if (session.destroyed) {
                // Throws IllegalStateException before any state is created, failing the call when
                // the session has been destroyed and no WebView exists.
                error("页面已关闭")
            }
            val layout = AppHelpers.createVerticalLayout(activity)
            layout.setBackgroundColor(if (MediaUtils.lightTheme) -657672 else Color.rgb(15, 18, 22))
            layout.importantForAccessibility = 4
            val header = AppHelpers.createHorizontalRow(activity)
            header.setPadding(AppHelpers.dpToPx(activity, 16), AppHelpers.dpToPx(activity, 26), AppHelpers.dpToPx(activity, 12), AppHelpers.dpToPx(activity, 8))
            // The header row stays hidden (View.GONE) until an interactive load fills it.
            header.visibility = 8
            session.placeholderView = header
            layout.addView(header, LinearLayout.LayoutParams(-1, AppHelpers.dpToPx(activity, 82)))
            val created = WebView(activity)
            created.setBackgroundColor(-1)
            created.settings.javaScriptEnabled = true
            created.settings.domStorageEnabled = true
            created.settings.allowFileAccess = false
            created.settings.allowContentAccess = false
            created.settings.setSupportMultipleWindows(false)
            // A height of 0 with weight 1 makes the WebView take all the height below the 82 dp
            // header.
            layout.addView(created, LinearLayout.LayoutParams(-1, 0, 1.0f))
            session.webContainer = layout
            // Stored in the session so later calls skip this block. The layout is then inserted at
            // index 0 of the decor view, beneath the activity content, so non-interactive loads
            // run out of sight.
            session.webView = created
            (activity.window.decorView as ViewGroup).addView(layout, 0, ViewGroup.LayoutParams(-1, -1))
            created
        }
        val config = rule.json
        val userAgent = config.optString("user_agent")
        // A blank user_agent in the rule falls back to the fixed mobile browser string.
        webView.settings.userAgentString = if (userAgent.isBlank()) "Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 Chrome/131.0 Mobile Safari/537.36" else userAgent
        // Refresh loads bypass the cache (LOAD_NO_CACHE), and other loads use the default cache
        // mode (LOAD_DEFAULT).
        webView.settings.cacheMode = if (refresh) 2 else -1
        // Images are loaded only when the user sees the page or media is being searched for.
        webView.settings.loadsImagesAutomatically = interactive || video
        // Logs a short hash of the rule id instead of the id itself.
        DebugLog.writeLine("web.start", "source=" + CoroutineUtil.shortHash(rule.id.hashCode()) + " video=" + video + " refresh=" + refresh)
        val container = session.webContainer!!
        val decor = activity.window.decorView as ViewGroup
        val handler = Handler(Looper.getMainLooper())
        val startedAt = SystemClock.uptimeMillis()
        // Interactive takes priority: an interactive video load gets 120000 ms, a plain video load
        // 35000 ms, and anything else 15000 ms.
        val timeoutMs = if (interactive) 120000L else if (video) 35000L else 15000L
        val finished = MutableBoolean()
        val loadStarted = MutableBoolean()
        val resolving = MutableBoolean()
        val mediaSeen = MutableBoolean()
        val seenUrls = ArrayList<String>()
        val httpStatus = ManifestCounter()
        httpStatus.value = 200
        val verified = MutableBoolean()
        val observerRef = CatalogueHolder<WebMediaBridge?>()
        // Being a child of the caller's job, this job is cancelled together with the caller, yet
        // cancelling it in tearDown leaves the caller's job running.
        val job = Job(cont.context[Job])
        val probeScope = CoroutineScope(Dispatchers.Main.immediate + job)
        val probeLimit = Semaphore(2)
        val requestHeaders = LinkedHashMap<String, Map<String, String>>()
        val pending = LinkedHashMap<String, VideoCandidate>()
        val probed = LinkedHashMap<String, Boolean>()
        val backCallbackRef = CatalogueHolder<OnBackPressedCallback?>()
        val lifecycleObserverRef = CatalogueHolder<PairHandler?>()
        // The session holds this load's callback, built with mode 0, until tearDown clears it.
        session.pendingResult = VerificationCancelCallback(finished, startedAt, cont, handler, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor, 0)
        val lifecycleObserver = LifecycleCancelObserver(finished, startedAt, cont, handler, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor)
        lifecycleObserverRef.value = lifecycleObserver
        // tearDown removes this observer from the activity's list again.
        activity.lifecycleObservers.add(lifecycleObserver)
        if (interactive) {
            // The page is brought to the front so the user can finish the site check.
            decor.removeView(container)
            // Adding without an index appends the container last, so it is drawn above the
            // activity content and the user can interact with the page.
            decor.addView(container, ViewGroup.LayoutParams(-1, -1))
            container.importantForAccessibility = 0
            val header = session.placeholderView!!
            // Clears views left by an earlier interactive load, so the header never stacks two
            // sets of text and buttons.
            header.removeAllViews()
            header.visibility = 0
            header.addView(
                AppHelpers.createTextView(activity, "完成网站验证后将自动返回", 14.0f, if (MediaUtils.lightTheme) -14670805 else Color.rgb(238, 241, 246), true),
                LinearLayout.LayoutParams(0, -2, 1.0f)
            )
            // The cancel button uses the same callback type as the session entry, but with mode 1.
            header.addView(
                AppHelpers.createActionButton(activity, "取消", false, VerificationCancelCallback(finished, startedAt, cont, handler, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor, 1)),
                LinearLayout.LayoutParams(AppHelpers.dpToPx(activity, 62), AppHelpers.dpToPx(activity, 36))
            )
            val backCallback = WebVerificationTask(finished, startedAt, cont, handler, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor)
            backCallbackRef.value = backCallback
            // Registered only for interactive loads; tearDown removes it.
            activity.onBackPressedDispatcher.addCallback(backCallback)
        } else {
            // Keeps the page hidden, and also undoes the front position left by an earlier
            // interactive load.
            hideOverlay(session, container, decor)
        }
        // Pages may start playback without a user gesture only when media is being searched for.
        webView.settings.mediaPlaybackRequiresUserGesture = !video
        // For example, vod_node "a", a blank search_vod_node and playlist_group_node "b" give "a |
        // b". If all three are blank, the result is the empty string.
        val nodeSelectors = listOf("vod_node", "search_vod_node", "playlist_group_node")
            .map { config.optString(it) }
            .filter { !it.isBlank() }
            .joinToString(" | ")
        val pollRef = CatalogueHolder<Runnable?>()
        // The scan task receives its own holder, so it can reach itself through pollRef after
        // creation.
        pollRef.value = VideoScanTask(finished, cont, startedAt, video, mediaSeen, timeoutMs, nodeSelectors, webView, session, scope, seenUrls, verified, interactive, loadStarted, httpStatus, rule, url, resolving, handler, pollRef, observerRef, job, backCallbackRef, lifecycleObserverRef, requestHeaders, probed, probeScope, probeLimit, container, decor)
        // The client gets the same header, pending and probe maps that onResourceRequest and
        // fetchResource read, so all of them see one shared state.
        webView.webViewClient = ContentWebViewClient(finished, handler, session, backCallbackRef, lifecycleObserverRef, observerRef, job, container, cont, loadStarted, httpStatus, video, seenUrls, requestHeaders, pending, resolving, webView, url, scope, probed, probeScope, startedAt, probeLimit, decor)
        if (video) {
            val observer = WebMediaBridge(
                webView,
                PageLoadTask2(finished, resolving, requestHeaders, pending, webView, url, video, scope, probed, probeScope, handler, startedAt, cont, probeLimit, session, observerRef, job, backCallbackRef, lifecycleObserverRef, container, decor)
            )
            observerRef.value = observer
            // If attach throws, the error is logged and the bridge is reported as unsupported, but
            // the load goes on without it.
            val supported = runCatching { observer.attach() }.getOrElse {
                DebugLog.logError("web.observer", "", it)
                false
            }
            DebugLog.writeLine("web.observer_ready", "supported=" + supported)
        }
        val cleanup = RenderOnMainThread(finished, observerRef, backCallbackRef, lifecycleObserverRef, session, job, handler, decor, webView, container)
        // If the caller is cancelled, the cleanup task runs with the cause.
        cont.invokeOnCancellation { cleanup.invoke(it) }
        val referer = config.optString("referer").let { if (it.isBlank()) null else it }
        val headers = (if (referer != null) mapOf("Referer" to referer) else emptyMap()) +
            (if (refresh) mapOf("Cache-Control" to "no-cache", "Pragma" to "no-cache") else emptyMap())
        // Posted before the page load, so even a page that never responds ends the call after
        // timeoutMs. tearDown removes it when another exit comes first.
        handler.postDelayed(WebLoadTimeoutTask(finished, startedAt, cont, handler, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor), timeoutMs)
        webView.loadUrl(url, headers)
        // The first scan runs 500 ms after the load starts, and pollRef was filled above, so the
        // non-null assertion holds.
        handler.postDelayed(pollRef.value!!, 500L)
    }
}
