package unnamed

import com.dokar.quickjs.QuickJs
import com.dokar.quickjs.binding.FunctionBinding

/**
 * Hands a script the source of a library that the runtime loads only when first used: kind 0 the
 * HTML parser (cheerio), kind 1 the crypto library. Both travel as assets under runtime/; the
 * argument names a part of the library, "" the whole of it.
 */
internal class ResourceBinding(engine: QuickJs, private val kind: Int) : FunctionBinding<String> {
    override fun invoke(args: Array<Any?>): String {
        val part = args.getOrNull(0)?.toString().orEmpty()
        val base = if (kind == 0) "runtime/html" else "runtime/crypto"
        return ScriptRuntime.defaultConfig.readText(if (part.isEmpty()) "$base.js" else "$base/$part.js")
    }
}
