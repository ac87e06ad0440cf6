package unnamed

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.core.util.Supplier
import androidx.webkit.WebViewCompat

import dev.belsara.app.BelsaRaApplication

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import org.json.JSONArray
import org.json.JSONObject

/**
 * Two callbacks under one name, told apart by [kind].
 *
 * Kind 0 hosts the web sessions of sources (BrowserTaskSupport.sessionHost): a session task opens
 * the source's page in a WebView of its own profile over the current activity, runs the task's
 * steps there and waits for its success condition (openWebSession); WebSessionSetup then checks
 * the session natively and keeps it in sessionStore.
 *
 * Kind 1 takes the outcome of the session callback's playback resumption (MultiModeHandler): the
 * resumed items go to the player, and the play that was asked for happens either way.
 */
class PlayCallback private constructor(@JvmField val kind: Byte) {
    lateinit var sessionStore: WebSessionStore
    lateinit var activityTracker: Supplier<Activity?>

    /** Set once the profiles that no stored session uses have been deleted. */
    @Volatile
    var staleProfilesCleared = false

    /** The session task started last, until it is released. */
    @Volatile
    var pending: Deferred<Any?>? = null

    private var scope: CoroutineScope? = null

    private var holder: CommandReceiver? = null
    private var controller: MediaItem2? = null
    private var callPlay = false
    private var commands: Commands? = null

    constructor(application: BelsaRaApplication, activities: Task) : this(0) {
        sessionStore = WebSessionStore(application)
        // Asked again on every call, so it always gives the activity in front now.
        activityTracker = Supplier { activities.run() as Activity? }
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

    constructor(holder: CommandReceiver, controller: MediaItem2, callPlay: Boolean, commands: Commands) : this(1) {
        this.holder = holder
        this.controller = controller
        this.callPlay = callPlay
        this.commands = commands
    }

    /**
     * Kind 0: starts the session task taskConfig for client (TaskCoroutine kind 7, which runs
     * handleRequest); the task's JSON text is the value of the returned job. The session is the
     * source's (its client's cacheKey), where JsonRequestClient.actionHostResolver looks it up.
     */
    fun start(taskConfig: JSONObject, client: JsonRequestClient): Deferred<Any?> {
        val task = TaskCoroutine(7, client, taskConfig, this, client.cacheKey)
        val session = scope!!.async { task.invoke(null) }
        pending = session
        return session
    }

    /** Kind 0: stops a session task that start gave, if it still runs. */
    fun release(session: Any?) {
        (session as Job).cancel()
        if (pending === session) {
            pending = null
        }
    }

    /** Kind 0: makes or renews the stored web session of url for client; the result of the page. */
    suspend fun handleRequest(url: String, config: JSONObject, client: JsonRequestClient): JSONObject =
        // The session is set up on the main thread, where the WebView and its profiles live.
        withContext(Dispatchers.Main.immediate) { WebSessionSetup(this@PlayCallback, url, client, config).invoke() }

    /**
     * Kind 0: the cookies of the source key were cleared (JsonRequestClient.clearAll). Its session
     * tasks still running stop, and its stored web session is forgotten.
     */
    fun clear(key: String) {
        ScriptCache.cancel(key)
        sessionStore.clear(key)
    }

    /** Kind 0: writes the cookies of a profile to disk. */
    suspend fun flushCookies(profile: String) {
        withContext(Dispatchers.Main.immediate) { sessionStore.getCookieManager(profile).flush() }
    }

    /**
     * Kind 0: opens url in a WebView of profile shown over activity, so that the user can answer
     * what the page asks (a login, a challenge), runs the steps of config in order and waits until
     * its success condition holds, all within its timeoutMs. NavigationGuardClient keeps the page to
     * the origins config allows. The result holds the WebView's User-Agent, the page it ended on and
     * that page's HTTP status (0 when it was not an error).
     */
    suspend fun openWebSession(activity: Activity, url: String, config: JSONObject, profile: String): JSONObject =
        withContext(Dispatchers.Main.immediate) {
            val page = PageState(activity, CatalogueHolder<String>())
            val navigation = CatalogueHolder<String>()
            val statusCode = ManifestCounter()
            val webView = WebView(activity)
            page.webView = webView
            // The profile has to be set before the WebView loads anything.
            WebViewCompat.setProfile(webView, profile)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            val userAgent = config.optString("userAgent")
            if (userAgent.isNotEmpty()) {
                webView.settings.userAgentString = userAgent
            }
            webView.webViewClient = NavigationGuardClient(config, page.error, this@PlayCallback, profile, MutableBoolean(),
                ManifestCounter(), statusCode, navigation)
            activity.addContentView(webView, FrameLayout.LayoutParams(-1, -1))
            try {
                // 90 seconds is also the default that BrowserTaskSupport gives a task.
                val finished = withTimeoutOrNull(config.optLong("timeoutMs", 90_000L)) {
                    webView.loadUrl(url)
                    val steps = config.optJSONArray("steps") ?: JSONArray()
                    for (index in 0 until steps.length()) {
                        runStep(page, steps.getJSONObject(index))
                    }
                    val failure = config.optJSONObject("failure")?.getString("expression")
                    poll(page, condition(config.getJSONObject("success").getString("expression"))) {
                        if (failure != null && evaluate(webView, condition(failure)) == "true") {
                            BrowserTaskSupport.throwBrowserError("CHALLENGE", "网页显示验证未通过", null)
                        }
                    }
                }
                if (finished == null) {
                    BrowserTaskSupport.throwBrowserError("TIMEOUT", "网页任务超时", null)
                }
                JSONObject()
                    .put("userAgent", webView.settings.userAgentString)
                    .put("url", navigation.value ?: url)
                    .put("statusCode", statusCode.count)
            } finally {
                (webView.parent as ViewGroup?)?.removeView(webView)
                webView.stopLoading()
                webView.destroy()
            }
        }

    /**
     * Kind 1: the session callback resumed playback with result (the items and where to start);
     * they go to the player, which then plays as a play button would.
     */
    fun onSuccess(result: Any?) {
        val holder = holder!!
        PlayerUtils.setMediaItemsWithStartIndexAndPosition(holder.player, result)
        PlayerUtils.handlePlayButton(holder.player)
        if (callPlay) {
            holder.onPlayerInteractionFinished(controller!!, commands!!)
        }
    }

    /** Kind 1: the resumption failed; the play that was asked for still happens. */
    fun onFailure(error: Throwable) {
        val holder = holder!!
        if (error is UnsupportedOperationException) {
            MediaUtils.logWarning("MediaSessionImpl", "The session callback does not resume playback", error)
        } else {
            MediaUtils.logError("MediaSessionImpl", "Failure calling onPlaybackResumption(): " + error.message, error)
        }
        PlayerUtils.handlePlayButton(holder.player)
        if (callPlay) {
            holder.onPlayerInteractionFinished(controller!!, commands!!)
        }
    }

    /** What the checks between two polls of a session page look at. */
    private class PageState(val activity: Activity, val error: CatalogueHolder<String>) {
        lateinit var webView: WebView
    }

    /**
     * One step of a session task. Steps on an element wait until the element is there, since the
     * page may still be loading or navigating after the step before.
     */
    private suspend fun runStep(page: PageState, step: JSONObject) {
        val type = step.getString("type")
        if (type == "evaluate") {
            evaluate(page.webView, "(function(){ return (" + step.getString("expression") + "); })()")
            return
        }
        if (type == "waitFor" && step.has("expression")) {
            poll(page, condition(step.getString("expression"))) {}
            return
        }
        val find = findElement(step.getString("selector"), step.optString("shadowSelector"))
        val action = when (type) {
            "fill" -> {
                // The value goes through the element's own setter, so pages that watch the
                // property see the change, and then input and change events are sent.
                val value = JSONObject.quote(step.getString("value"))
                "var d = Object.getOwnPropertyDescriptor(Object.getPrototypeOf(e), 'value');" +
                    "if (d && d.set) { d.set.call(e, $value); } else { e.value = $value; }" +
                    "e.dispatchEvent(new Event('input', {bubbles: true}));" +
                    "e.dispatchEvent(new Event('change', {bubbles: true}));"
            }
            "click" -> "e.click();"
            "submit" -> "var f = e.tagName === 'FORM' ? e : e.form; if (!f) { return false; }" +
                "if (f.requestSubmit) { f.requestSubmit(); } else { f.submit(); }"
            else -> ""
        }
        poll(page, "(function(){ var e = $find; if (!e) { return false; } $action return true; })()") {}
    }

    /** Evaluates script on the page until it gives true, checking the page before every try. */
    private suspend fun poll(page: PageState, script: String, beforeEach: suspend () -> Any?) {
        while (true) {
            val message = page.error.value
            if (message != null) {
                BrowserTaskSupport.throwBrowserError("LOAD_FAILED", message, null)
            }
            if (page.activity.isFinishing || page.activity.isDestroyed) {
                BrowserTaskSupport.throwBrowserError("CANCELLED", "应用已离开前台", null)
            }
            beforeEach()
            if (evaluate(page.webView, script) == "true") {
                return
            }
            delay(250L)
        }
    }

    /** The expression as a script that gives true or false. */
    private fun condition(expression: String): String = "(function(){ return !!(" + expression + "); })()"

    /** A script that gives the element for selector, looked up in the shadow root of shadowSelector when one is given. */
    private fun findElement(selector: String, shadowSelector: String): String =
        "(function(){ var r = document; var h = " + JSONObject.quote(shadowSelector) + ";" +
            "if (h) { var host = document.querySelector(h); if (!host || !host.shadowRoot) { return null; } r = host.shadowRoot; }" +
            "return r.querySelector(" + JSONObject.quote(selector) + "); })()"

    /** The JSON text of script's value on the page. */
    private suspend fun evaluate(webView: WebView, script: String): String? =
        suspendCancellableCoroutine { continuation ->
            webView.evaluateJavascript(script) { value ->
                if (continuation.isActive) {
                    continuation.resume(value)
                }
            }
        }
}
