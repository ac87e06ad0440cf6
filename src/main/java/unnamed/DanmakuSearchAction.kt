package unnamed

import dev.belsara.app.MainActivity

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
