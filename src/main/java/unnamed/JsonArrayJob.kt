/*
 * Records the calling coroutine's Job as the runtime's pending job, then runs a
 * ScriptTimeoutCoroutine built from the stored count, timeout, URL and items.
 */
package unnamed

import kotlinx.coroutines.Job
import org.json.JSONArray
import kotlin.coroutines.coroutineContext

internal class JsonArrayJob(
    private val count: Int,
    private val timeoutMillis: Long,
    private val target: ScriptRuntime,
    private val url: String,
    private val items: JSONArray
) {
    suspend fun run(): Any? {
        target.pendingJob = coroutineContext[Job]
        return MediaUtils.runWithContext(
            ScriptTimeoutCoroutine(count, timeoutMillis, null, target, url, items)
        )
    }
}
