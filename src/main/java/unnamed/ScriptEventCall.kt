package unnamed

import org.json.JSONArray
import org.json.JSONObject

/**
 * One call into a module's script: the global function [name] with [args] spread as its
 * arguments; a promise is awaited. The result comes back as JSON text ("null" for undefined).
 */
internal object ScriptEventCall {
    suspend fun run(runtime: ScriptRuntime, name: String, args: JSONArray, priority: Int, timeoutMillis: Long): String {
        val call = "await (async () => { const fn = globalThis[" + JSONObject.quote(name) + "];" +
            " if (typeof fn !== 'function') throw new Error(" + JSONObject.quote("脚本未定义函数：$name") + ");" +
            " const value = await fn(..." + args + "); return value === undefined ? 'null' : JSON.stringify(value); })()"
        return runtime.engine.evaluate<String>(call, "main.js", false)
    }
}
