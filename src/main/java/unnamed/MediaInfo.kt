package unnamed

/**
 * Which playback line was chosen: the source's own id ([nativeSource]) and its shown name
 * ([sourceName]). A later resolve looks for the same line among the new routes.
 */
class MediaInfo(@JvmField val nativeSource: String, @JvmField val sourceName: String) {
    companion object {
        @JvmField
        val EMPTY = MediaInfo("", "")
    }

    /**
     * The route with the recorded source id or, when no id was recorded, the one route with the
     * recorded name. Nothing matches an empty selection or a name that several routes share.
     */
    fun findExact(routes: List<StreamSource>): StreamSource? {
        if (nativeSource.isNotBlank()) {
            return routes.firstOrNull { it.sourceId == nativeSource }
        }
        if (sourceName.isNotBlank()) {
            return routes.singleOrNull { it.name == sourceName }
        }
        return null
    }

    /** The exact route when there is one, otherwise the first route. */
    fun findBest(routes: List<StreamSource>): StreamSource? = findExact(routes) ?: routes.firstOrNull()

    /** [findExact] over a quality list; entries that are not stream sources never match. */
    fun findMatch(urls: List<Any>): Any? = findExact(urls.filterIsInstance<StreamSource>())
}
