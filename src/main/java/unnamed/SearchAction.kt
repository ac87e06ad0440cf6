package unnamed

import dev.belsara.app.MainActivity

/**
 * Searches under the holder's entry id. KeyedSearchAction runs the same fetch under an explicit
 * key. Paging arguments pass through unchanged.
 */
class SearchAction(private val activity: MainActivity, private val holder: ActivityHolder, private val catalog: Filter2, private val filters: Map<String, Any?>) {
    suspend fun invoke(page: Int, pageSize: Int, flag: Boolean): Any? =
        activity.repository.fetchPage(holder.entry.id, catalog, filters, page, pageSize, flag, 30)
}

class KeyedSearchAction(private val activity: MainActivity, private val key: String, private val state: FilterState, private val filters: LinkedHashMap<String, Any?>) {
    suspend fun invoke(page: Int, pageSize: Int, flag: Boolean): Any? =
        activity.repository.fetchPage(key, state.filter, filters, page, pageSize, flag, 30)
}
