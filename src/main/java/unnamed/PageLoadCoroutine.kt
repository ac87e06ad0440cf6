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
    cachePolicy: CachePolicy?,
    generation: Int,
    state: HomeViewModel,
    sourceSelection: SourceSelection?,
    pageNumber: Int,
    pageSource: PageSource,
) {
    val restoreScrollRunnable = state.restoreScrollRunnable
    val pageResults = state.pageResults
    val refreshLayout = state.refreshLayout
    val pagesAdapter = state.pagesAdapter
    val loadingPages = state.loadingPages
    // Only the current generation updates the row; the refresh spinner stops when the last
    // in-flight page finishes.
    fun finishLoading() {
        if (generation == state.refreshGeneration) {
            loadingPages.remove(pageNumber)
            pagesAdapter.updateRow(state.lastIndex() + pageNumber)
            if (loadingPages.isEmpty()) {
                state.isLoadingPage = false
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
            if (generation != state.refreshGeneration) return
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
        if (generation != state.refreshGeneration) return
        // A loaded page is stored only without a selection or when the cache policy still matches
        // it.
        if (sourceSelection == null || (cachePolicy != null && cachePolicy.matchesPolicy(sourceSelection))) {
            pageResults[pageNumber] = loaded
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (generation == state.refreshGeneration) {
            state.pageErrors[pageNumber] = describeError(e)
            // Removing first keeps a single pending scroll restore.
            state.removeCallbacks(restoreScrollRunnable)
            state.post(restoreScrollRunnable)
        }
    } finally {
        // Also runs on the early returns above.
        finishLoading()
    }
}
