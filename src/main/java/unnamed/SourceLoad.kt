package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The first load of a BrowseHomeView (loadBrowseItems): it reads the source's manifest and picks
 * the page to show (the start filter, else the search catalogue for a keyword, else the first
 * category) with the filters that the page starts with. An immersive home then gets its sections
 * (the source's catalogues, one per choice) and its row cache from the screen, and loads them; a
 * paged list loads its first page.
 */
class SourceLoad(private val generation: Int, private val view: BrowseHomeView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.loadBrowseItems(view, generation)
}
