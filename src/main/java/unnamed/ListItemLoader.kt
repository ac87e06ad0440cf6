package unnamed

import dev.belsara.app.MainActivity

/** Loads the search page for the category at the given index. */
class ListItemLoader(private val activity: MainActivity, private val source: VodSource, private val items: ArrayList<Category>) {
    suspend fun invoke(idx: Int, flag: Boolean): Any? {
        // idx must be a valid position in items, or this throws IndexOutOfBoundsException.
        val entry = items[idx]
        return activity.apiClient.fetchSearchPage(source, entry.id).items
    }
}
