package unnamed

import dev.belsara.app.MainActivity

/**
 * Searches one VOD (Apple CMS style) source for the discovery picker: the titles whose name
 * matches the keyword, one API page per page asked for. Java builds it with a null completion.
 */
class ShelfItemsLoader(private val activity: MainActivity, private val source: VodSource, completion: Any?) :
    suspend (String, Int, Int, Boolean) -> Any? {

    override suspend fun invoke(keyword: String, page: Int, offset: Int, refresh: Boolean): Any? =
        activity.apiClient.searchPage(source, keyword, if (page < 1) 1 else page)
}
