package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * The first load of a BrowseHomeView: it reads the source's manifest and picks the page to show
 * (the start filter, else the search catalogue for a keyword, else the first category). An
 * immersive home then gets its sections (the source's catalogues, one per choice) and its row
 * cache from the screen, and loads them; a paged list loads its first page. A source without any
 * page ends with a failure that the empty view shows.
 */
class SourceLoad(private val generation: Int, private val view: BrowseHomeView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val manifest = withContext(Dispatchers.IO) {
                view.sourceRepository.getModule(view.sourceId).manifest
            }
            scope.ensureActive()
            if (generation != view.loadGeneration) return
            val page = view.sourceFilter
                ?: if (view.sourceName.isBlank()) manifest.videoModules.firstOrNull() as Catalog? else manifest.search
            if (page == null) {
                view.loadFailure = FetchGate(0L, "目录不可用", "这个内容源没有可浏览的目录", view.sourceId)
                view.emptyView.text = view.loadFailure?.message
                view.emptyView.visibility = android.view.View.VISIBLE
                return
            }
            view.currentPage = page
            if (view.immersiveAudioBrowse) {
                @Suppress("UNCHECKED_CAST")
                view.homeSections = ControlUtils.flattenSettings(manifest) as List<ActionTarget>
                view.homeLayout = view.pageProvider?.run() as RowCache?
                view.loadJob = null
                view.loadSections()
            } else {
                view.loadJob = null
                view.loadPage(false)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (generation == view.loadGeneration) {
                view.loadFailure = CommonUtils.buildErrorInfo(e)
                view.emptyView.text = view.loadFailure?.message
                view.emptyView.visibility = android.view.View.VISIBLE
                view.removeCallbacks(view.scrollRestoreTask)
                view.post(view.scrollRestoreTask)
            }
        } finally {
            // A source load that did not hand over to a page load ends here.
            if (view.loadJob == scope.coroutineContext[Job]) {
                view.loadJob = null
            }
        }
    }
}
