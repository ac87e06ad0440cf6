/*
 * Builds one home-screen row from a filter. It clears the page's cached row on refresh, fetches
 * the filter's catalog with a home surface marker added, and keeps the first item for each id. It
 * returns at most nine items and saves them when the cache still matches the policy.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap

internal suspend fun dedupeFilter(
    scope: CoroutineScope,
    refresh: Boolean,
    cache: RowCache?,
    pageNo: Int,
    browser: BrowseHomeView,
    filter: ActionTarget,
    policy: ExpirySnapshot?
): List<MediaEntry> {
    if (refresh && cache != null) {
        cache.release(pageNo)
    }
    val surface = Collections.singletonMap("__wb_surface", "home")
    @Suppress("UNCHECKED_CAST")
    val params = LinkedHashMap<String, Any?>(filter.params as Map<String, Any?>).apply { putAll(surface) }
    val loaded = browser.sourceRepository.fetchPage(browser.sourceId, filter.catalog, params, 1, 0, refresh, 30).items
    val seen = HashSet<String>()
    val deduped = ArrayList<MediaEntry>()
    for (item in loaded) {
        item as MediaEntry
        // A repeated id keeps its first occurrence, and later duplicates are dropped.
        if (seen.add(item.id)) deduped += item
    }
    val result = deduped.take(9)
    // Checked before saving, so a cancelled load writes nothing to the cache.
    scope.ensureActive()
    if (cache != null && policy != null && cache.matchesPolicy(policy)) {
        cache.save(pageNo, result, filter.catalog.rate, policy)
    }
    return result
}
