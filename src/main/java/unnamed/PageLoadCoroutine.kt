/*
 * Loads one page of a browse list. When refresh is off, it first shows cached rows on the IO
 * dispatcher, then fetches the page through dedupeFilter. Each write to shared view state is
 * skipped unless the generation still equals state.loadGeneration, so a superseded load leaves the
 * view untouched. finishLoading runs in finally on every path and turns the refresh spinner off
 * once no page jobs remain.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun CoroutineScope.pageLoadCoroutine(
    refresh: Boolean,
    cachePolicy: RowCache?,
    generation: Int,
    state: BrowseHomeView,
    sourceSelection: ExpirySnapshot?,
    pageNumber: Int,
    pageSource: ActionTarget,
) {
    val restoreScrollRunnable = state.scrollRestoreTask
    val pageResults = state.sectionResults
    val refreshLayout = state.browseRefresh
    val pagesAdapter = state.listAdapter
    val loadingPages = state.sectionJobs
    // The adapter position is offset by lastIndex: with lastIndex 3, page 2 updates item 5.
    fun finishLoading() {
        if (generation == state.loadGeneration) {
            loadingPages.remove(pageNumber)
            pagesAdapter.notifyItemChanged(state.lastIndex() + pageNumber)
            if (loadingPages.isEmpty()) {
                state.showRefresh = false
                refreshLayout.setRefreshing(false)
            }
        }
    }

    try {
        if (!refresh && cachePolicy != null) {
            val loaded = withContext(Dispatchers.IO) {
                cachePolicy.load(pageNumber)
                cachePolicy.getRows(pageNumber)
            }
            // Throws if the coroutine was cancelled during the IO work, before any state is
            // touched.
            ensureActive()
            if (generation != state.loadGeneration) return
            val value = loaded
            // Cached rows are shown only when a selection exists and the cache policy matches it.
            if (value != null && sourceSelection != null && cachePolicy.matchesPolicy(sourceSelection)) {
                pageResults[pageNumber] = value
                pagesAdapter.notifyItemChanged(state.lastIndex() + pageNumber)
                // A fresh cached page needs no further loading.
                if (cachePolicy.isFresh(pageNumber)) return
            }
        }
        val loaded = withContext(Dispatchers.IO) {
            dedupeFilter(this, refresh, cachePolicy, pageNumber, state, pageSource, sourceSelection)
        }
        ensureActive()
        if (generation != state.loadGeneration) return
        // With a selection but no cache, the fetched rows are dropped.
        if (sourceSelection == null || (cachePolicy != null && cachePolicy.matchesPolicy(sourceSelection))) {
            pageResults[pageNumber] = loaded
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (generation == state.loadGeneration) {
            state.sectionFailures[pageNumber] = ErrorInfo.from(e)
            // Removing first keeps a single pending restore.
            state.removeCallbacks(restoreScrollRunnable)
            state.post(restoreScrollRunnable)
        }
    } finally {
        finishLoading()
    }
}
