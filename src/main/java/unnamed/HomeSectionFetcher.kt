package unnamed

import dev.belsara.app.MainActivity

/**
 * Loads the play lines of one entry of a JS module (ModuleManager.loadResources). kind 1 gives
 * the whole list, for the episode the user picked; kind 2 gives the first line only, as the
 * fallback of one line of the queue. params, when given, is the Map of extra request values.
 */
class HomeSectionFetcher(
    private val activity: MainActivity,
    private val moduleId: String,
    private val entry: MediaEntry,
    private val params: Any?,
    private val kind: Byte,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        @Suppress("UNCHECKED_CAST")
        val extras = params as Map<String, String>? ?: emptyMap()
        val lines = activity.repository.loadResources(moduleId, entry, extras)
        return if (kind.toInt() == 2) lines.firstOrNull() else lines
    }
}
