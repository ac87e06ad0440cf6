package unnamed

/**
 * An episode queue: its title and id, the episode lines ([LinkEntry]s) in [sources] and the
 * index of the current one in [rank]. The player, its dialogs and the podcast screens read these
 * fields straight from Java.
 */
class ChannelItem(
    @JvmField val title: String?,
    @JvmField val id: String,
    @JvmField val sources: ArrayList<Any>,
    @JvmField var rank: Int,
) {
    @JvmField var label: String = ""
    @JvmField var position: Int? = null
    // The line the user chose last; the next episode is resolved from the same line.
    @JvmField var selection: MediaInfo = MediaInfo("", "")
    @JvmField var detail: PlaybackRecoveryIdentity? = null
    // The year of the title, when known; danmaku matching and the player's intent carry it.
    @JvmField var year: Int? = null
    @JvmField var poster: String? = null
    @JvmField var description: String? = null
    @JvmField var overview: String? = null
    @JvmField var isLive: Boolean = false

    /** Remembers the line that played, so the following episodes keep to it. */
    fun updateSource(source: MediaInfo) {
        selection = source
    }

    // Uses the line's quality list when it has one, otherwise the line's fallback.
    suspend fun resolveSource(index: Int, chooser: (suspend (List<Any>) -> Any?)?): Any? {
        val line = sources[index] as LinkEntry
        val loader = line.qualitiesLoader
        if (loader != null) {
            val urls = loader.invoke() as List<Any>?
            if (urls != null) {
                // Without a chooser, only the earlier selection is accepted. An empty list gives
                // null and a non-empty list without a match throws. With a chooser, the user is
                // asked only when nothing matches.
                return if (chooser == null) selection.findMatch(urls) ?: if (urls.isEmpty()) null else error("播放线路已变化，请返回详情重新选择") else {
                    if (urls.isEmpty()) null else selection.findMatch(urls) ?: chooser(urls) as StreamSource
                }
            }
        }
        return line.fallbackResolver.invoke()
    }
}
