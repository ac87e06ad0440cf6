package unnamed

import java.io.File
import java.security.MessageDigest

/**
 * The app's file-backed diagnostics and storage. With a directory it is either the diagnostics
 * log store (current.log plus previous.log, written by DebugLog) or, for the JS modules, the
 * place of each module's key-value storage (get). Without one it is the player's event logger,
 * added to the player's analytics listeners. The companion writes one diagnostics line.
 */
class AnalyticsLogger @JvmOverloads constructor(
    @JvmField val directory: File? = null,
    @JvmField val kind: Byte = 0,
) {
    /** The file that diagnostics lines are appended to. */
    fun currentLogFile(): File = File(directory, "current.log")

    /**
     * The storage of one module, kept in a file named by the id's digest so any id is a safe
     * file name; every caller gets the same JsonStore for the same file.
     */
    fun get(id: String): JsonStore {
        val digest = MessageDigest.getInstance("SHA-256").digest(id.toByteArray(Charsets.UTF_8))
        val name = digest.joinToString("") { "%02x".format(it) }.take(32) + ".json"
        val file = File(directory, name)
        directory?.mkdirs()
        @Suppress("UNCHECKED_CAST")
        val stores = JsonStore.instances as java.util.concurrent.ConcurrentHashMap<String, JsonStore>
        return stores.computeIfAbsent(file.path) { JsonStore(file) }
    }

    /** Where a script's console output goes: one diagnostics line per message, tagged with name. */
    fun loggerFor(name: String): (String) -> Unit = { line -> DebugLog.writeLine("script.$name", line) }

    companion object {
        @JvmStatic
        fun log(action: String, details: String) {
            DebugLog.writeLine(action, details)
        }

        @JvmStatic
        fun logResolveError(error: Throwable) {
            DebugLog.logError("player.resolve", "", error)
        }
    }
}
