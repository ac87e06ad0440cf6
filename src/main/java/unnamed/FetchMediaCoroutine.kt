package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchMediaCoroutine(
    private val repository: MediaRepository,
    private val key: String,
    private val config: PlayerConfig,
    private val mediaType: String,
    private val token: String
) {
    /**
     * Only the key lookup is moved to IO; fetchMedia runs in the caller's context.
     */
    suspend fun run(): Any? {
        val body = withContext(Dispatchers.IO) { repository.fetchKey(key) }
        return repository.api.fetchMedia(body, key, config, mediaType, token)
    }
}
