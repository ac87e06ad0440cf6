package unnamed

/**
 * Reads one home section's cached rows off the main thread (kind 1): the row file is loaded once,
 * then the rows that are still valid under the current cache policy are returned, or null.
 */
class ShelfCacheLoader(val owner: HomeFeedView, val sectionId: Int, completion: Any?, val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        val cache = owner.shelfSource
        cache.load(sectionId)
        return cache.getRows(sectionId)
    }
}
