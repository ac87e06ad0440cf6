package unnamed

internal suspend fun BrowseGridLayout.loadNextPage() =
    getDataSource().loadPage(browseState.page + 1, browseState.size, false)

internal suspend fun BrowseGridLayout.loadFirstPage() =
    getDataSource().loadPage(1, 0, true)
