package unnamed

import com.dokar.quickjs.QuickJs
import com.dokar.quickjs.binding.AsyncFunctionBinding
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The calls a script awaits (__nativeAsync(op, json)): "http" sends the request that the JSON
 * describes through the module's client, "browser" runs a web session task for the module,
 * "compute" and "dom" run a task in the host's compute page and DOM page. All run in the trace of
 * the script call that made them and answer with JSON text.
 */
internal class AsyncBinding(engine: QuickJs, private val runtime: ScriptRuntime) : AsyncFunctionBinding<String> {
    override suspend fun invoke(args: Array<Any?>): String {
        val request = JSONObject(args.getOrNull(1)?.toString() ?: "{}")
        return withContext(runtime.state) {
            when (val op = args.getOrNull(0)?.toString()) {
                "http" -> runtime.extras.execute(request)
                "browser" -> BrowserTaskSupport.runSessionTask(runtime.cacheKey ?: error("网页会话缺少内容源身份"), request, runtime.extras)
                "compute" -> (DrawableFactory.taggedHolder ?: error("计算页面不可用")).processJson(request)
                "dom" -> DomTaskRunner.processRequest(request)
                else -> throw IllegalArgumentException("不支持的原生调用：$op")
            }.toString()
        }
    }
}
