package unnamed

import dev.belsara.app.MainActivity

/**
 * Searches under the holder's entry id. KeyedSearchAction runs the same fetch under an explicit
 * key. Paging arguments pass through unchanged. As a browse grid's source (Java builds it with a
 * null completion), kind 1 is this search and kind 2 the keyed one, with the section's catalogue.
 */
class SearchAction(private val activity: MainActivity, private val holder: Any, private val catalog: Any, private val filters: Map<String, Any?>) : ItemSource {
    private var kind: Int = 1

    constructor(activity: MainActivity, holder: Any, catalog: Any, filters: Map<String, Any?>, completion: Any?, kind: Byte) :
        this(activity, holder, catalog, filters) {
        this.kind = kind.toInt()
    }

    suspend fun invoke(page: Int, pageSize: Int, flag: Boolean): Any? =
        activity.repository.fetchPage((holder as ActivityHolder).manifest.id, catalog as Catalog, filters, page, pageSize, flag, 30)

    override suspend fun loadPage(page: Int, offset: Int, refresh: Boolean): ContentPage =
        if (kind == 1) {
            invoke(page, offset, refresh) as ContentPage
        } else {
            KeyedSearchAction(activity, holder as String, catalog as ActionTarget, LinkedHashMap(filters)).invoke(page, offset, refresh) as ContentPage
        }
}

class KeyedSearchAction(private val activity: MainActivity, private val key: String, private val state: ActionTarget, private val filters: LinkedHashMap<String, Any?>) {
    suspend fun invoke(page: Int, pageSize: Int, flag: Boolean): Any? =
        activity.repository.fetchPage(key, state.filter, filters, page, pageSize, flag, 30)
}
