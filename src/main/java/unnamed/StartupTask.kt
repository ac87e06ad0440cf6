/*
 * Initializes the session's client at its base URL and passes each update, when updates exist, to
 * the session.
 */
package unnamed

private class StartupTask(
    private val owner: VodSession
) {
    suspend fun execute() = owner.vodClient.initialize(owner.baseUrl)

    suspend fun observeUpdates() {
        val updates = owner.updates ?: return
        updates.collect { owner.handleUpdate(it) }
    }
}
