package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * A VOD source's session: its client starts against baseUrl, then every update from updates, when
 * there are any, is handled in turn.
 */
interface VodSession {
    val vodClient: Client
    val baseUrl: String
    val updates: Flow<Any?>?

    suspend fun handleUpdate(update: Any?)

    interface Client {
        suspend fun initialize(baseUrl: String)
    }
}
