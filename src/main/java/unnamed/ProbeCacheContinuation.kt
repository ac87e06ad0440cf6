package unnamed

import kotlinx.coroutines.withTimeout

internal suspend fun probeCacheContinuation(bridge: ScriptRuntime, key: String): Boolean? {
    val cache = bridge.flagCache
    cache[key]?.let { return it }
    bridge.initialize()
    val value: Boolean = withTimeout(12000L) { bridge.getFlag(key, 21) }
    // Only a finished lookup is cached; a 12-second timeout throws and leaves the key unset for a
    // later retry.
    cache[key] = value
    return value
}

internal suspend fun loadManifestContinuation(bridge: ScriptRuntime): ApiParser? {
    bridge.initialize()
    val manifestText = withTimeout(12_000L) { bridge.callMethod(26) }
    return WidgetManifest.parseModuleManifest(manifestText)
}
