package unnamed

/**
 * A search that the search screen runs against one source. Kind 1 asks the source of [state] for
 * the first page of results for [query]; with [allowCache] false the source fetches afresh
 * instead of answering from its cache. The result is the source's page (a ContentPage).
 */
class SeriesLoadCoroutine(
    private val state: ChannelState,
    private val query: String,
    private val allowCache: Boolean,
    completion: Any?,
    private val kind: Int,
) {
    suspend fun run(): Any? {
        @Suppress("UNCHECKED_CAST")
        val search = state.session.search as suspend (String, Int, Int, Boolean) -> Any?
        return search(query, 1, 0, !allowCache)
    }
}
