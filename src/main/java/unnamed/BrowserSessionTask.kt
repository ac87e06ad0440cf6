package unnamed

import kotlinx.coroutines.Deferred
import org.json.JSONObject

/**
 * One run of a web session task: starts the session on the host with the task's configuration and
 * the source's client, waits for the page's JSON result and releases the session however the run
 * ends. A failure the page reported is handed to onError as a BrowserCommandException first.
 */
class BrowserSessionTask(
    val sourceId: String,
    val config: JSONObject,
    val host: PlayCallback,
    val client: JsonRequestClient,
    val createSession: (JSONObject, JsonRequestClient) -> Deferred<Any?>,
    val releaseSession: (Any?) -> Unit,
    val onError: (Throwable) -> Unit,
) {
    suspend fun runSession(): JSONObject {
        val session = createSession(config, client)
        try {
            val result = session.await()
            return result as? JSONObject ?: JSONObject(result.toString())
        } catch (error: Throwable) {
            onError(BrowserCommandException.from(error) ?: error)
            throw error
        } finally {
            releaseSession(session)
        }
    }
}
