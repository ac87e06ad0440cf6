package unnamed

import dev.belsara.app.MainActivity

private class CatalogSearchJob(
    private val context: MainActivity
) {
    suspend fun load(
        type: String,
        page: Int,
        @Suppress("UNUSED_PARAMETER") limit: Int,
        refresh: Boolean
    ): PageResult<CatalogObject> {
        // 把目录条目映射成分页结果。
        val result = context.catalog.loadPage(page = page, type = type, refresh = refresh)
        // The page size is the mapped count, because limit is never passed to loadPage.
        val items = result.items.map { it.toCatalogObject() }
        return PageResult(
            items,
            result.hasMore,
            items.size,
            null
        )
    }
}
