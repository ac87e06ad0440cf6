package unnamed

import dev.belsara.app.MainActivity

class ResolveRunnable(
    private val activity: MainActivity,
    private val key: String,
    private val headers: Map<String, String>
) {
    /**
     * Resolves the key with the given headers through the activity's repository.
     */
    suspend fun run(): Any? {
        val multiApi = activity.repository
        return multiApi.resolve(key, headers)
    }
}
