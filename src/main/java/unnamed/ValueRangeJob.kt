package unnamed

/**
 * Binds key and passes the three arguments to the search of host unchanged.
 */
fun valueRangeJob(
    host: Identifiable,
    key: String,
): suspend (Int, Int, Boolean) -> Any? = { current, goal, immediate ->
    @Suppress("UNCHECKED_CAST")
    (host.search as suspend (String, Int, Int, Boolean) -> Any?)(
        key,
        current,
        goal,
        immediate,
    )
}

/**
 * The pages of one source's results for one query, for the browse grid that shows all of them:
 * each page is the source's search for [key]. Java builds it with a null completion.
 */
class ValueRangeJob(private val host: Identifiable, private val key: String, completion: Any?) : ItemSource {
    override suspend fun loadPage(page: Int, offset: Int, refresh: Boolean): ContentPage =
        valueRangeJob(host, key)(page, offset, refresh) as ContentPage
}
