package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The job of one page of a paged browse list (BrowseHomeView.loadPage): the next page of [page],
 * or the first one again when [forced], merged into the list unless a newer generation has
 * started. A forced load stops counting as forced once it has run.
 */
class PageLoad(
    private val view: BrowseHomeView,
    private val generation: Int,
    private val forced: Boolean,
    private val page: Catalog,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            view.loadSearchPage(generation, forced, page)
        } finally {
            if (view.loadGeneration == generation) {
                view.forceReload = false
            }
        }
    }
}
