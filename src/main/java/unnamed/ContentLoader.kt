package unnamed

/**
 * Asks the owner for a client on every call, then loads the page through it.
 */
class ContentLoader(private val owner: WebPageLoader2) {
    suspend fun loadRoute(source: ContentSource, page: String): Any? =
        owner.client().load(source, page)
}

class CatalogContentLoader(private val catalog: CatalogRepository) {
    suspend fun loadRoute(source: ContentSource, page: String): Any? =
        catalog.pageClient.load(source, page)
}
