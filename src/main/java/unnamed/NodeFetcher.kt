/*
 * Loads one page of nodes through the activity's node repository and wraps the items, the
 * more-pages flag and the item count in a ContentPage. The repository takes the page number before
 * src, which is the reverse of this function's own parameter order.
 */
package unnamed

import dev.belsara.app.MainActivity

internal suspend fun MainActivity.NodeFetcher(sh: VodSource, outId: String, src: String, page: Int): ContentPage {
    val result = nodeRepository.loadPage(sh, outId, page, src)
    val items = result.items
    return ContentPage(items, result.hasMore, items.size, null)
}
