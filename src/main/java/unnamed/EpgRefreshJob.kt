/*
 * Refreshes one source's programme guide while holding a permit from a shared limiter, then
 * records the outcome in the cache's failed and pending sets. refreshEpg first looks for a cached
 * copy with a peek, then with a disk read on the IO dispatcher. It then rejects a source with no
 * guide address and downloads on the IO dispatcher. The permit is released whatever happens.
 * EpgRefreshJob only forwards its stored key, source and force flag to refreshEpg.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun XmltvProgrammeCache.refreshEpg(
    url: String,
    source: ChannelInfo,
    forceRefresh: Boolean
) {
    // Keys whose last refresh failed
    val failed = fetchedKeys
    val activeCount = activeCount
    val pending = pendingFetches
    try {
        // The permit is released in the inner finally, so a failed read or download cannot keep
        // it.
        limiter.acquire()
        try {
            val cached = if (StringUtils2.isBlank(source.effectiveGuideUrl())) {
                null
            } else {
                diskCache.peek(source) ?: CacheStore.sourceKey(source).let { key ->
                    withContext(Dispatchers.IO) {
                        diskCache.readFromDisk(key, source)
                    }
                }
            }
            if (cached != null) activeCount.updateState(null, (activeCount.value as Long) + 1)
            if (StringUtils2.isBlank(source.effectiveGuideUrl())) {
                throw IllegalArgumentException("\u8fd9\u4e2a\u8ba2\u9605\u8fd8\u6ca1\u6709\u8282\u76ee\u5355\u5730\u5740")
            }
            val key = CacheStore.sourceKey(source)
            withContext(Dispatchers.IO) {
                diskCache.download(key, source, forceRefresh)
            }
        } finally {
            limiter.release()
        }
        failed.remove(url)
    } catch (error: CancellationException) {
        // Cancellation is rethrown, so it is neither logged nor added to the failed set.
        throw error
    } catch (error: Exception) {
        failed.add(url)
        DebugLog.logError("m3u.epg_refresh_failed", "", error)
    } finally {
        // This runs on success, failure and cancellation alike, and bumps activeCount each time.
        pending.remove(url)
        activeCount.updateState(null, (activeCount.value as Long) + 1)
    }
}

/**
 * The job that XmltvProgrammeCache.requestFetch starts for one guide: it refreshes the guide of
 * source under key, reading the cached copy first, and downloading again when force is set or
 * the copy is stale.
 */
class EpgRefreshJob(
    val cache: XmltvProgrammeCache,
    val key: String,
    val source: ChannelInfo,
    val force: Boolean,
    completion: Any?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) = cache.refreshEpg(key, source, force)
}
