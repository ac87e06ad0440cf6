package unnamed

import com.dokar.quickjs.QuickJs
import com.dokar.quickjs.binding.FunctionBinding

/**
 * The calls a script makes without waiting. Kind 0 (__nativeSync) is the module's key-value
 * storage: __nativeSync(op, key, value) with op "get", "set", "remove", "keys" or "clear"; values
 * cross as JSON text. Kind 1 (__nativeLog) writes its arguments, joined by spaces, to the
 * runtime's log.
 */
internal class RuntimeBinding(engine: QuickJs, private val runtime: ScriptRuntime, private val kind: Int) : FunctionBinding<Any?> {
    override fun invoke(args: Array<Any?>): Any? {
        if (kind == 1) {
            runtime.logger(args.joinToString(" ") { it.toString() })
            return null
        }
        val storage = runtime.version
        val key = args.getOrNull(1)?.toString().orEmpty()
        return when (val op = args.getOrNull(0)?.toString()) {
            "get" -> storage.get(key)?.let { org.json.JSONArray().put(it).toString().let { text -> text.substring(1, text.length - 1) } }
            "set" -> storage.put(key, org.json.JSONTokener(args.getOrNull(2)?.toString() ?: "null").nextValue()).let { null }
            "remove" -> storage.remove(key).let { null }
            "keys" -> storage.keys().toString()
            "clear" -> storage.clear().let { null }
            else -> throw IllegalArgumentException("不支持的原生调用：$op")
        }
    }
}
