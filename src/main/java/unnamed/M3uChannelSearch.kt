package unnamed

import dev.belsara.app.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Searches the channels of one live playlist for the discovery picker: every channel whose name,
 * number or guide id contains the keyword (all of them for a blank keyword) comes back as a live
 * entry on one page. The entry's id is the channel's key and its description the channel's group,
 * which is what opening the picked channel reads. Java builds it with a null completion.
 */
class M3uChannelSearch(private val activity: MainActivity, private val source: M3uSource, completion: Any?) :
    suspend (String, Int, Int, Boolean) -> Any? {

    override suspend fun invoke(keyword: String, page: Int, offset: Int, refresh: Boolean): Any? {
        // The whole result is the first page; later pages are empty.
        if (page > 1) return ContentPage(emptyList<Any?>(), false, 0, null)
        val store = activity.m3uStore
        val channels = withContext(Dispatchers.IO) { store.loadChannels(source) }
        val items = ArrayList<MediaEntry>()
        for (item in channels) {
            val ref = item as M3uChannelRef
            val channel = ref.channel
            if (!channel.matches(keyword)) continue
            items.add(MediaEntry(ref.buildKey(), "live", channel.name, channel.group, "", channel.logo, "", "", true, 263680))
        }
        return ContentPage(items, false, items.size, null)
    }
}
