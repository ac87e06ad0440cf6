package unnamed

import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray

/**
 * The script call that JsonArrayJob runs: the global function [name] of [runtime] with [args],
 * at [priority], given up after [timeoutMillis]. Java passes a null completion.
 */
class ScriptTimeoutCoroutine(
    private val priority: Int,
    private val timeoutMillis: Long,
    completion: Any?,
    private val runtime: ScriptRuntime,
    private val name: String,
    private val args: JSONArray,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        RegexUtil.runWithTimeout(timeoutMillis) { ScriptEventCall.run(runtime, name, args, priority, timeoutMillis) }
}
