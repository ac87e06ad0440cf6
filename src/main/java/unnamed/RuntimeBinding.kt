package unnamed

import com.dokar.quickjs.QuickJs
import com.dokar.quickjs.binding.FunctionBinding

/**
 * The calls a script makes without waiting, handed to ScriptInvoker with the runtime: kind 0
 * (__nativeSync) takes a JSON request {"method", "params"} and answers with its result, kind 1
 * (__nativeLog) writes its message to the runtime's log.
 */
internal class RuntimeBinding(engine: QuickJs, private val runtime: ScriptRuntime, private val kind: Int) : FunctionBinding<Any?> {
    override fun invoke(args: Array<Any?>): Any? = ScriptInvoker(runtime, kind.toByte()).invoke(args.getOrNull(0)?.toString())
}
