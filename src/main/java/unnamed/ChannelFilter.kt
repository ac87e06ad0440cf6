package unnamed

/**
 * The grid source of a module entry that has no episodes, only related entries: all of them on
 * the first page, nothing after it. Java builds it with a null completion.
 */
class ChannelFilter(private val merged: ChannelList, completion: Any?) : ItemSource {
    override suspend fun loadPage(page: Int, offset: Int, refresh: Boolean): ContentPage {
        if (page > 1) return ContentPage(emptyList<Any?>(), false, 0, null)
        val items = merged.extras
        return ContentPage(items, false, items.size, null)
    }
}
