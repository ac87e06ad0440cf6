package unnamed

import android.view.View
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Loads one page of search results for [catalog] and merges it into the current list.
 * Results are dropped when a newer load has started, i.e. [generation] no longer matches.
 */
internal suspend fun BrowseHomeView.loadSearchPage(generation: Int, reset: Boolean, catalog: Catalog) {
    try {
        val keyword = sourceName
        val extra = if (keyword.isBlank()) emptyMap<String, String>() else mapOf("keyword" to keyword)
        // The start filter and the chosen filters, as far as the page takes them.
        val params = supportedFilters(catalog, (filterParams ?: emptyMap()) + selectedFilters) + extra
        val pageResult = withContext(Dispatchers.IO) {
            sourceRepository.fetchPage(sourceId, catalog, params, if (reset) 1 else pageCount + 1, if (reset) 0 else itemOffset, reset, 30)
        }
        currentCoroutineContext().ensureActive()
        if (loadGeneration != generation) return
        if (reset) {
            items.clear()
            pageCount = 0
            itemOffset = 0
            hasMore = true
        }
        // Skip entries whose id is already in the list
        val existingIds = items.mapTo(HashSet()) { it.id }
        // add returns false for an id already seen, so duplicates inside this page are dropped
        // too.
        val fresh = pageResult.items.map { it as MediaEntry }.filter { existingIds.add(it.id) }
        items.addAll(fresh)
        pageCount++
        itemOffset += pageResult.rawCount
        // When the source gives no hasMore, keep loading only if this page returned any items.
        hasMore = pageResult.hasMore ?: pageResult.items.isNotEmpty()
        emptyView.text = ""
        emptyView.visibility = View.GONE
    } catch (e: CancellationException) {
        // Rethrow so cancellation is not reported as a load error, since the next catch takes
        // every Exception.
        throw e
    } catch (e: Exception) {
        if (loadGeneration == generation) {
            loadFailure = CommonUtils.buildErrorInfo(e)
            emptyView.visibility = View.GONE
            removeCallbacks(scrollRestoreTask)
            post(scrollRestoreTask)
        }
    } finally {
        // A newer load owns loadJob and the refresh state, so a stale load leaves them alone.
        if (loadGeneration == generation) {
            loadJob = null
            browseRefresh.refreshing = false
            listAdapter.notifyDataSetChanged()
        }
    }
}
