package unnamed

import dev.belsara.app.MainActivity

/**
 * Passes the call to the activity's repository and returns its result unchanged.
 */
internal suspend fun loadRepositoryResult(activity: MainActivity, sourceId: String, entry: MediaEntry, params: Map<String, String>): Any? {
    val repo = activity.repository
    return repo.loadResources(sourceId, entry, params)
}

/**
 * The line lookup that a detail page hands to startFetch, as Java builds it (with a null
 * completion). Both kinds read the entry's play lines from the source's module: kind 0 for the
 * line picker, kind 1 to resolve the address of an episode.
 */
class RepositoryLoadContinuation(
    private val activity: MainActivity,
    private val sourceId: String,
    private val entry: MediaEntry,
    private val params: Map<String, String>,
    completion: Any?,
    private val kind: Byte
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = loadRepositoryResult(activity, sourceId, entry, params)
}
