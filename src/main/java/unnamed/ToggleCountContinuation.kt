/*
 * Loads the browse grid's next page, or restarts it from page one.
 */
package unnamed

internal suspend fun BrowseGridLayout.loadNextPage() =
    dataSource.loadPage(browseState.loadedPages + 1, browseState.loadedCount, false)

internal suspend fun BrowseGridLayout.loadFirstPage() =
    dataSource.loadPage(1, 0, true)
