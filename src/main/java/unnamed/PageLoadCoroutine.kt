package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Loads one page; work from an older refresh generation is dropped without touching state.
 */
suspend fun CoroutineScope.pageLoadCoroutine(
    refresh: Boolean,
    cachePolicy: HomeLayout?,
    generation: Int,
    state: BrowseHomeView,
    sourceSelection: Any?,
    pageNumber: Int,
    pageSource: HomeSection,
) {
    val restoreScrollRunnable = state.scrollRestoreTask
    val pageResults = state.sectionResults
    val refreshLayout = state.browseRefresh
    val pagesAdapter = state.listAdapter
    val loadingPages = state.sectionJobs
    // Only the current generation updates the row; the refresh spinner stops when the last
    // in-flight page finishes.
    fun finishLoading() {
        if (generation == state.loadGeneration) {
            loadingPages.remove(pageNumber)
            pagesAdapter.updateRow(state.lastIndex() + pageNumber)
            if (loadingPages.isEmpty()) {
                state.showRefresh = false
                refreshLayout.setRefreshing(false)
            }
        }
    }

    try {
        if (!refresh && cachePolicy != null) {
            val loaded = withContext(Dispatchers.IO) {
                cachePolicy.readCache(pageNumber)
            }
            // Each IO step is followed by cancellation and staleness checks before writing
            // results.
            ensureActive()
            if (generation != state.loadGeneration) return
            val value = loaded.toList
            if (value != null && sourceSelection != null && cachePolicy.matchesPolicy(sourceSelection)) {
                pageResults[pageNumber] = value
                pagesAdapter.updateRow(state.lastIndex() + pageNumber)
                // A fresh cached page needs no further loading.
                if (loaded.noContent) return
            }
        }
        val loaded = withContext(Dispatchers.IO) {
            pageSource.loadPage(state, pageNumber, refresh, cachePolicy, sourceSelection)
        }
        ensureActive()
        if (generation != state.loadGeneration) return
        // A loaded page is stored only without a selection or when the cache policy still matches
        // it.
        if (sourceSelection == null || (cachePolicy != null && cachePolicy.matchesPolicy(sourceSelection))) {
            pageResults[pageNumber] = loaded
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (generation == state.loadGeneration) {
            state.sectionFailures[pageNumber] = describeError(e)
            // Removing first keeps a single pending scroll restore.
            state.removeCallbacks(restoreScrollRunnable)
            state.post(restoreScrollRunnable)
        }
    } finally {
        // Also runs on the early returns above.
        finishLoading()
    }
}
