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
        val params = extraParams + extra
        val pageResult = withContext(Dispatchers.IO) {
            fetchSearchPage(catalog, params, reset)
        }
        currentCoroutineContext().ensureActive()
        if (loadGeneration != generation) return
        if (reset) {
            items.clear()
            pageCount = 0
            rawTotal = 0
            endReached = false
        }
        // Skip entries whose id is already in the list
        val existingIds = items.mapTo(HashSet()) { it.id }
        // add returns false for an id already seen, so duplicates inside this page are dropped
        // too.
        val fresh = pageResult.items.filter { existingIds.add(it.id) }
        items.addAll(fresh)
        pageCount++
        rawTotal += pageResult.rawCount
        // When the source gives no hasMore, keep loading only if this page returned any items.
        showLoading = pageResult.hasMore ?: pageResult.items.isNotEmpty()
        emptyView.text = ""
        emptyView.visibility = View.GONE
    } catch (e: CancellationException) {
        // Rethrow so cancellation is not reported as a load error, since the next catch takes
        // every Exception.
        throw e
    } catch (e: Exception) {
        if (loadGeneration == generation) {
            loadError = e.toErrorText()
            emptyView.visibility = View.GONE
            removeCallbacks(scrollRestoreTask)
            post(scrollRestoreTask)
        }
    } finally {
        // A newer load owns loadJob and the refresh state, so a stale load leaves them alone.
        if (loadGeneration == generation) {
            loadJob = null
            swipeRefresh.isRefreshing = false
            gridAdapter.notifyDataSetChanged()
        }
    }
}

/**
 * Loads [page] through the view's loader and stores the result; a reset invalidates the page first.
 */
internal suspend fun PagedListView.loadPage(reset: Boolean, page: Int, target: PageTarget): List<*> {
    if (reset) {
        pageStore.invalidate(page)
    }
    val list = pageLoader.load(page, reset)
    // A cancelled load must not store its page.
    currentCoroutineContext().ensureActive()
    pageStore.put(page, list, pageWeight(page).toDouble(), target)
    return list
}
