package unnamed

class LayoutRefresher {

    suspend fun refreshFeed(
        host: FeedLoader,
        append: Boolean,
    ): Any? {
        // The page is 1 when append is true, otherwise the page after memory.page.
        return host.feedClient.fetchPage(
            host.memory.category,
            if (append) 1 else host.memory.page + 1,
            host.memory.query,
            host.memory.sourceId,
            host.memory.sourceName,
            host.memory.filter,
            host.swipeRefresh.refreshing,
        )
    }

    suspend fun refreshBrowse(
        view: BrowseView,
        append: Boolean,
    ): Any? {
        // The requested page is always one past the current request index.
        return view.browser.loadPage(
            view.route,
            view.request.source,
            view.request.index + 1,
            view.request.query,
            append,
        )
    }
}
