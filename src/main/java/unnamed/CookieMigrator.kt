/*
 * Reads WebView cookie details for each path recorded under one domain, minus the given paths, and
 * returns them as legacy import records.
 */
package unnamed

import androidx.webkit.CookieManagerCompat
import androidx.webkit.WebViewFeature

/** 收集域名下已记录路径（除去给定路径）的会话 Cookie。*/
internal class CookieMigrator(
    private val store: WebSessionStore,
    private val domain: String,
    private val paths: Collection<String>,
) {
    suspend fun run(): List<LegacyCookieImport> {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.GET_COOKIE_INFO)) {
            BrowserTaskSupport.throwBrowserError("UNSUPPORTED", "当前 WebView 无法完整迁移会话 Cookie，请更新系统 WebView", null)
        }
        val collector = CacheBuilder(1)
        val manager = store.getCookieManager(domain)
        // Recorded paths are loaded once per domain from the preferences key "<domain>:paths" into
        // the shared cache. The set is copied so that the loop runs outside the lock.
        val known = synchronized(store.pathCache) {
            store.pathCache.getOrPut(domain) {
                (store.prefs.getStringSet(domain + ":paths", emptySet()) ?: emptySet()).toMutableSet()
            }.toSet()
        }
        for (path in known - paths) {
            // Yields between paths so that cancellation is seen.
            kotlinx.coroutines.yield()
            for (cookie in CookieManagerCompat.getCookieInfo(manager, path)) collector.put(path, cookie)
        }
        return collector.cookies.values.map { it as LegacyCookieImport }
    }
}
