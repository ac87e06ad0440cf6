package unnamed

import kotlinx.coroutines.withTimeout
import org.json.JSONObject

internal suspend fun probeCacheContinuation(bridge: ScriptRuntime, key: String): Boolean {
    val cache = bridge.flagCache
    cache[key]?.let { return it }
    bridge.initialize()
    // The probe asks the engine itself; going through getFlag again would queue behind this very
    // call on the runtime's mutex.
    val value: Boolean = withTimeout(12000L) {
        bridge.engine.evaluate<Boolean>("typeof globalThis[" + JSONObject.quote(key) + "] === 'function'", "main.js", false)
    }
    // Only a finished lookup is cached; a 12-second timeout throws and leaves the key unset for a
    // later retry.
    cache[key] = value
    return value
}

internal suspend fun loadManifestContinuation(bridge: ScriptRuntime): WidgetManifest? {
    bridge.initialize()
    // The manifest is the WidgetMetadata object that the script declares, or null when it has none.
    val manifestText = withTimeout(12_000L) {
        bridge.engine.evaluate<String?>("typeof WidgetMetadata === 'undefined' ? null : JSON.stringify(WidgetMetadata)", "main.js", false)
    } ?: return null
    return ApiParser.parseModuleManifest(manifestText)
}
