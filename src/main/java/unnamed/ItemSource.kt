package unnamed

/** The pages of a browse grid: loadPage gives page (from 1) of the items, offset items into the list. */
interface ItemSource {
    suspend fun loadPage(page: Int, offset: Int, refresh: Boolean): ContentPage
}
