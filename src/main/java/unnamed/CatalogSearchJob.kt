package unnamed

import dev.belsara.app.MainActivity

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
