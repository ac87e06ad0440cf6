package unnamed

/**
 * Loads a page of a rule site through the owner's web page loader.
 */
class ContentLoader(private val owner: WebPageLoader2) {
    suspend fun loadRoute(source: WebRule, page: String): Any? =
        owner.fetchPage(source, page)
}

class CatalogContentLoader(private val catalog: CatalogRepository) {
    suspend fun loadRoute(source: WebRule, page: String): Any? =
        catalog.pageClient.fetchPage(source, page)
}
