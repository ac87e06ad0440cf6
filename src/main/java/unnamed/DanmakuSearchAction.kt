package unnamed

import dev.belsara.app.MainActivity

/** The search of one web rule for the discovery picker. Java builds it with a null completion. */
class DanmakuSearchAction(private val activity: MainActivity, private val source: WebRule, completion: Any?) :
    suspend (String, Int, Int, Boolean) -> Any? {
    override suspend fun invoke(keyword: String, offset: Int, pageSize: Int, refresh: Boolean): Any? =
        DanmakuSearchAction(activity, source, keyword, offset, pageSize, refresh)
}

@Suppress("UNUSED_PARAMETER")
private suspend fun DanmakuSearchAction(
    activity: MainActivity,
    source: WebRule,
    keyword: String,
    offset: Int,
    pageSize: Int,
    refresh: Boolean,
): ContentPage {
    val rowSpacingDp = MainActivity.ROW_SPACING_DP
    // pageSize is not forwarded. The page size is whatever search returns.
    val page = activity.dataStore.search(source, 0, offset, keyword, refresh)
    // The reported count is this page's item count, not a running total.
    return ContentPage(page.items, page.hasMore, page.items.size, null)
}
