package unnamed

class ChannelItem(
    val title: String?,
    val id: String,
    val lines: ArrayList<Any>,
    var lineIndex: Int,
) {
    var label: String = ""
    var position: Int? = null
    var selection: MediaInfo = MediaInfo("", "")
    var recoveryIdentity: PlaybackRecoveryIdentity? = null

    // Uses the line's quality list when it has one, otherwise the line's fallback.
    suspend fun resolveSource(index: Int, chooser: (suspend (List<Any>) -> Any?)?): Any? {
        val line = lines[index] as LinkEntry
        val loader = line.qualitiesLoader
        if (loader != null) {
            val urls = loader.invoke() as List<Any>?
            if (urls != null) {
                // Without a chooser, only the earlier selection is accepted. An empty list gives
                // null and a non-empty list without a match throws. With a chooser, the user is
                // asked only when nothing matches.
                return if (chooser == null) selection.findMatch(urls) ?: if (urls.isEmpty()) null else error("播放线路已变化，请返回详情重新选择") else {
                    if (urls.isEmpty()) null else selection.findMatch(urls) ?: chooser(urls) as QualityCard
                }
            }
        }
        return line.fallbackResolver.invoke()
    }
}
