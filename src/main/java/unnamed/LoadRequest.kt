package unnamed

import java.util.concurrent.CancellationException

/**
 * The body of a browse grid's page load (BrowseGridLayout.loadContent): the next page of the
 * grid's item source, appended to its browseState. [firstPage] tells that nothing was loaded when
 * the load began, [keepScroll] that a restore was active then and [restoreCount] is the grid's
 * restore count at that time; the restore check posted at the end compares them. Java builds it
 * with a null completion; the coroutine that runs it hands itself over as the scope.
 */
class LoadRequest(
    private val layout: BrowseGridLayout,
    private val firstPage: Boolean,
    private val keepScroll: Boolean,
    private val restoreCount: Int,
    completion: Any?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        layout.loadGridPage(value, false, firstPage, keepScroll, restoreCount)
        return Unit
    }
}

/**
 * Loads one page into the grid. A refresh asks the source for its first page again, bypassing
 * its cache, and replaces the loaded pages only once that page has come; until then the old
 * items stay and refreshRequested stays set, so the next load tries the refresh again. A failure
 * becomes the grid's pendingLoad, which the footer shows and which holds back further loads
 * until its wait is over. Only the load that is still the grid's loadJob touches the grid.
 */
internal suspend fun BrowseGridLayout.loadGridPage(
    scope: Any?,
    refresh: Boolean,
    firstPage: Boolean,
    keepScroll: Boolean,
    restoreCount: Int,
) {
    // The job that runs this load: the project's scope names it; a body bridged onto kotlinx gets
    // a kotlinx scope instead, and then the grid's loadJob, which is set before a lazy load
    // starts, is this load's job.
    val job = (scope as? ResultProvider)?.getResult()?.get(DrawableFactory.Key) ?: loadJob
    try {
        val state = browseState
        val page = if (refresh) {
            dataSource.loadPage(1, 0, true)
        } else {
            dataSource.loadPage(state.loadedPages + 1, state.loadedCount, false)
        }
        if (loadJob !== job) return
        if (refresh) {
            val fresh = BrowseState()
            fresh.addPage(page)
            browseState = fresh
            refreshRequested = false
            itemCache.delegate = null
        } else {
            state.addPage(page)
        }
        pendingLoad = null
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        if (loadJob === job) {
            pendingLoad = CommonUtils.buildErrorInfo(error)
        }
    } finally {
        if (loadJob === job) {
            loadJob = null
            finishing = false
            refreshLayout.setRefreshing(false)
            @Suppress("UNCHECKED_CAST")
            updateSpanCount(browseState.items as List<Any?>)
            adapter.notifyDataSetChanged()
            scheduleScrollCheck()
            browseGrid.post(BrowseRestoreTask(restoreGeneration, this, firstPage, keepScroll, restoreCount))
        }
    }
}
