package unnamed

import dev.belsara.app.MainActivity

/**
 * Passes the call to the activity's repository and returns its result unchanged.
 */
internal suspend fun loadRepositoryResult(activity: MainActivity, sourceId: String, entry: MediaEntry, params: Map<String, String>): Any? {
    val repo = activity.repository
    return repo.loadResources(sourceId, entry, params)
}
