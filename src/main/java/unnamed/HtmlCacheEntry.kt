package unnamed

/**
 * A page that WebPageLoader2 read, kept with the uptime when it was stored and the revision of
 * the cache setting it was read under; result is the (html, url) pair that fetchPage returns.
 */
class HtmlCacheEntry(val storedAt: Long, val revision: Long, val result: Pair2<String, String>)
