package unnamed

import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * The programme guide cache of the live sources: one "<key>.xmltv" file per guide address in
 * directory, the parsed guides most recently used in memoryCache, and a lock per key stripe so a
 * guide is fetched or read by one caller at a time. XmltvProgrammeCache fills the fields;
 * GuideFetchCoroutine reads them as first (directory), second (dispatcher, which supplies the
 * time), third (client), fourth (memoryCache), fifth (locks) and sixth (lock).
 */
class CacheStore {
    @JvmField
    var directory: File? = null

    @JvmField
    var dispatcher: Any? = null

    @JvmField
    var client: HttpClient? = null

    @JvmField
    var memoryCache: LinkedHashMap<String, CacheRecord> = LinkedHashMap(8, 0.75f, true)

    @JvmField
    var locks: List<Mutex> = emptyList()

    @JvmField
    var lock: Any = Any()

    // The positional names are shared with a codec's configuration, which MultiModeHandler reads
    // through the same six slots, so they carry no element types.
    val first: Any? get() = directory
    val second: Any? get() = dispatcher
    val third: Any? get() = client
    val fourth: Any? get() = memoryCache
    val fifth: Any? get() = locks
    val sixth: Any get() = lock
    val clock: Any? get() = dispatcher

    /** The guide of a source as far as it is already in memory; never reads the disk or the network. */
    fun load(source: M3uSource): CacheRecord? = synchronized(lock) { memoryCache[sourceKey(source)] }

    fun lookup(source: M3uSource): CacheRecord? = load(source)

    fun findCached(source: M3uSource): CacheRecord? = load(source)

    fun peek(source: M3uSource): CacheRecord? = load(source)

    /** Keeps the newest guides only: each one can hold a week of programmes for every channel. */
    fun remember(key: String, record: CacheRecord) {
        synchronized(lock) {
            memoryCache[key] = record
            while (memoryCache.size > MAX_IN_MEMORY) {
                memoryCache.remove(memoryCache.keys.first())
            }
        }
    }

    fun putRecord(key: String, record: CacheRecord) = remember(key, record)

    /**
     * Called with a guide file that was just written: the directory keeps the most recently
     * written files only. Callers hold lock.
     */
    fun registerFile(file: File) {
        val files = file.parentFile?.listFiles { f -> f.isFile && f.name.endsWith(".xmltv") } ?: return
        files.sortedByDescending { it.lastModified() }.drop(MAX_FILES).forEach { it.delete() }
    }

    /** Parses the guide file kept from an earlier run, or null when there is none or it is unreadable. */
    suspend fun readFromDisk(key: String, source: M3uSource): CacheRecord? =
        coroutineScope { ModuleLoadCoroutine(this@CacheStore, key, source).invoke(this) as CacheRecord? }

    /** Fetches the guide again unless force is false and the stored one is recent enough. */
    suspend fun download(key: String, source: M3uSource, force: Boolean): CacheRecord =
        GuideFetchCoroutine(this, key, source, force)()

    companion object {
        private const val MAX_IN_MEMORY = 3
        private const val MAX_FILES = 16

        /** Names a guide by its address: the first 32 hex digits of its SHA-256, usable as a file name. */
        @JvmStatic
        fun sourceKey(source: M3uSource): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(source.effectiveGuideUrl().toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { "%02x".format(it) }.take(32)
        }

        @JvmStatic
        fun keyOf(source: M3uSource): String = sourceKey(source)
    }
}
