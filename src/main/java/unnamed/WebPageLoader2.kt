/*
 * Loads web pages through one shared WebView and keeps recent results in memory. A mutex lets
 * fetchPage and fetchResultCard run one load at a time, and the load itself runs on the main
 * dispatcher. fetchPage serves a cached HTML/URL pair when the entry is recent enough and its
 * revision matches the config generation. fetchResultCard never caches and wraps the found media
 * in a StreamSource. destroy marks the loader dead, ends any pending load and tears down the view.
 */
package unnamed

import android.os.SystemClock
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class WebPageLoader2(
    @JvmField val activity: BaseActivity2,
    @JvmField val config: CacheSetting
) {
    @JvmField var webView: WebView? = null
    @JvmField var webContainer: LinearLayout? = null
    @JvmField var placeholderView: LinearLayout? = null
    // The action that ends the current load as closed; WebPageLoader sets and clears it.
    @JvmField var pendingResult: VerificationCancelCallback? = null
    @JvmField var destroyed = false
    /**
     * This single lock is shared by both fetch methods, so a second caller waits until the first
     * load finishes.
     */
    @JvmField val mutex = Mutex()
    /**
     * Keys are source id and URL. At most about 12 entries are kept.
     */
    @JvmField val cachedResults = ConcurrentHashMap<String, Any>()

    constructor(activity: BaseActivity2) : this(activity, CacheSetting(-1))

    /**
     * The steps run in order: flag the loader as destroyed, end any in-flight load through the
     * pending callback, then detach the container before destroying the WebView.
     */
    fun destroy() {
        this@WebPageLoader2.destroyed = true
        this@WebPageLoader2.pendingResult?.run()
        this@WebPageLoader2.cachedResults.clear()
        val container = this@WebPageLoader2.webContainer
        if (container != null) {
            val viewGroup = container.parent as? ViewGroup
            if (viewGroup != null) {
                viewGroup.removeView(container)
            }
        }
        this@WebPageLoader2.webView?.destroy()
        this@WebPageLoader2.webView = null
        this@WebPageLoader2.webContainer = null
    }

    suspend fun fetchPage(
        source: WebRule,
        url: String,
        isExplicitLoad: Boolean = false,
        forceRefresh: Boolean = false
    ): Serializable {
        // Taken before locking so the log shows how long the call waited for the lock.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        this.mutex.lock()
        return try {
            DebugLog.writeLine(
                "web.queue",
                "source=${CoroutineUtil.shortHash(source.id.hashCode())} ms=${SystemClock.elapsedRealtime() - elapsedRealtime}"
            )
            // For example, source "a" and URL "u" give the key "a|u", so each source caches its
            // pages separately.
            val str = "${source.id}|$url"
            val optBoolean = source.json.optBoolean("enable_cache_flag", true)
            val snapshot = this.config.current
            // With enable_cache_flag missing or true, 300 seconds is the default passed to the
            // resolver; a false flag passes 0. The resolved seconds are multiplied into
            // milliseconds, so a result of 300 gives a TTL of 300000 ms, and a result of 0 turns
            // caching off.
            val ttlMillis = ExpirySnapshot.resolveMaxAgeFor(snapshot, if (optBoolean) 300.0 else 0.0) * 1e3
            val htmlCacheEntry = this.cachedResults[str] as HtmlCacheEntry?
            if (htmlCacheEntry != null && ttlMillis > 0.0 && !isExplicitLoad && !forceRefresh) {
                // The entry must come from the same config generation and be younger than the TTL
                // on the uptime clock.
                if (htmlCacheEntry.revision == snapshot.generation && SystemClock.uptimeMillis() - htmlCacheEntry.storedAt < ttlMillis) {
                    DebugLog.writeLine("web.cache_hit", "")
                    return htmlCacheEntry.result
                }
            }
            val fetchResult = withContext(
                Dispatchers.Main.immediate,
                WebPageFetchTask(this, source, forceRefresh, isExplicitLoad, false, url, null)
            ) as FetchResult
            val pair2 = Pair2(fetchResult.html, fetchResult.url)
            // The removed key is the first in the map's iteration order. For a ConcurrentHashMap
            // that order is not insertion order.
            if (this.cachedResults.size >= 12) {
                val firstKey = this.cachedResults.keys.firstOrNull()
                if (firstKey != null) {
                    this.cachedResults.remove(firstKey)
                }
            }
            // Nothing is stored if the config snapshot changed while the page was loading.
            if (ttlMillis > 0.0 && this.config.current == snapshot) {
                this.cachedResults[str] = HtmlCacheEntry(SystemClock.uptimeMillis(), snapshot.generation, pair2)
            }
            pair2
        } finally {
            this.mutex.unlock()
        }
    }

    suspend fun fetchResultCard(source: WebRule, url: String): Any? {
        this.mutex.lock()
        return try {
            val fetchResultCard = withContext(
                Dispatchers.Main.immediate,
                WebPageFetchTask(this, source, false, false, true, url, null)
            ) as FetchResult
            StreamSource("网页视频", fetchResultCard.url, "", fetchResultCard.headers, fetchResultCard.mime, false, false, 0)
        } finally {
            this.mutex.unlock()
        }
    }
}
