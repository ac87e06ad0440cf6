/*
 * Hands channel loading to the activity, passing all five arguments through unchanged.
 */
package unnamed

import dev.belsara.app.MainActivity

class ChannelLoader(private val activity: MainActivity) {
    suspend fun load(title: String, id: String, source: String, tag: String, extra: Boolean): Any? =
        activity.loadChannel(title, id, source, tag, extra)
}
