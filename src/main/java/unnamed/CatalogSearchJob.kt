package unnamed

import dev.belsara.app.MainActivity

/**
 * A TMDB title as a result of the search screen: its id is "<tmdb id>:<media type>", which the
 * picked-entry handler (MainActivityActionHandler kind 12) parses to open the title's details.
 */
private fun Any?.toCatalogObject(): MediaEntry = (this as CatalogTitle).let { title ->
    MediaEntry("${title.titleId}:${title.mediaType}", title.mediaType, title.title, title.overview, "", title.posterPath, "", "", false, 263680)
}

class CatalogSearchJob(
    private val context: MainActivity,
    completion: Any? = null
) : suspend (String, Int, Int, Boolean) -> Any? {
    override suspend fun invoke(type: String, page: Int, limit: Int, refresh: Boolean): Any? =
        load(type, page, limit, refresh)

    suspend fun load(
        type: String,
        page: Int,
        @Suppress("UNUSED_PARAMETER") limit: Int,
        refresh: Boolean
    ): ContentPage {
        // 把目录条目映射成分页结果。
        val result = context.catalog.loadPage(page = page, type = type, refresh = refresh)
        // The page size is the mapped count, because limit is never passed to loadPage.
        val items = result.items.map { it.toCatalogObject() }
        return ContentPage(
            items,
            result.hasMore,
            items.size,
            null
        )
    }
}
