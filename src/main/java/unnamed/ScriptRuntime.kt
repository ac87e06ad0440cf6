/*
 * Holds one QuickJS engine running a module script, plus the result cache and priority queue
 * around it. execute builds a cache key and answers from the shared SnapshotCache when a fresh
 * entry exists. Otherwise it queues a ScriptEvalTask2 on mutex, and that task calls initialize,
 * which loads the script once per engine and replaces the engine after it has been closed. close,
 * closeIfUnused and the task's memory-error path all close the engine and drop this runtime's
 * cache entries, so the next run starts clean.
 */
package unnamed

import com.dokar.quickjs.QuickJs
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class ScriptRuntime(
    val script: String,
    @JvmField val version: JsonStore,
    @JvmField val options: AnalyticsLogger,
    val errorReporter: Task,
    val cacheKey: String?,
    val extras: JsonRequestClient = JsonRequestClient(),
    @JvmField val cachePolicy: CacheSetting = CacheSetting(-1),
    val manifestSource: Task? = null,
) : AutoCloseable {
    // Where the script's console output goes: the module's own log, or the validation log of a
    // script that is only being checked.
    @JvmField val logger: (String) -> Unit = options.loggerFor(cacheKey ?: ("validation-" + TextUtils2.md5(script)))

    // Only a module's own runtime has a cache key; the runtimes that only read a manifest (a
    // validated or recovered script) have none and may not touch private storage or media.
    @JvmField val persistent = cacheKey != null

    // The module's settings as the script sees them: each setting that its manifest declares,
    // with its declared value. The manifest is read on every call, so a refreshed module is seen.
    val settingsSource: Task = Task {
        // With no manifest the object is empty. Fields with a null default, or that fail
        // isSupportedSetting, are left out.
        val settings = JSONObject()
        val manifest = manifestSource?.get() as WidgetManifest?
        manifest?.globalParams?.filter { ControlUtils.isSupportedSetting(it) }?.forEach { field ->
            if (field.defaultValue != null) settings.put(field.id, field.defaultValue)
        }
        settings
    }

    /**
     * Cleared by ScriptEvalTask2 after each run.
     */
    @Volatile
    @JvmField var pendingJob: kotlinx.coroutines.Job? = null
    @JvmField var lastSnapshot: BinaryTempStore? = null

    @Volatile
    var loading = false
    /**
     * Set only after loadWidgetRuntime succeeds, and reset whenever the engine is closed, so
     * initialize then loads the script again.
     */
    var initialized = false
    var needsConfigure = false

    var engine: QuickJs = QuickJs.create(Dispatchers.IO)

    internal val mutex = MultiModeHandler(5)
    val resources = ScriptSessionPool()

    @Volatile
    var state: CoroutineContext = EmptyCoroutineContext
    /**
     * The lambda counts two per character, so a 2097152-character result, the largest
     * ScriptEvalTask2 stores, counts 4194304.
     */
    val cache = SnapshotCache { result: CachedScript -> result.value.length * 2 }
    /**
     * Read by getFlag before any queuing. Cleared whenever the engine is closed or replaced.
     */
    val flagCache = ConcurrentHashMap<String, Boolean>()

    init {
        installBindings()
    }

    fun installBindings() {
        // Each engine is limited to 64 MiB of memory and 1 MiB of stack. Time limits come from
        // runWithTimeout around initialize (12000 ms) and around each event (at most 90000 ms).
        engine.memoryLimit = 67108864L
        engine.maxStackSize = 1048576L
        engine.evaluationTimeoutMillis = 0L
        engine.defineBinding(
            "__nativeHtmlResource",
            ResourceBinding(engine, 0),
        )
        engine.defineBinding("__nativeCryptoResource", ResourceBinding(engine, 1))
        engine.defineBinding("__nativeSync", RuntimeBinding(engine, this, 0))
        engine.defineBinding("__nativeLog", RuntimeBinding(engine, this, 1))
        engine.defineBinding("__nativeAsync", AsyncBinding(engine, this))
    }

    suspend fun initialize() {
        // A closed engine cannot be reused. A new one needs its bindings installed again and
        // starts uninitialized with no cached flags.
        if (engine.isClosed) {
            engine = QuickJs.create(Dispatchers.IO)
            installBindings()
            initialized = false
            flagCache.clear()
        }
        if (initialized) return
        val start = System.nanoTime()
        RegexUtil.runWithTimeout(12000L) {
            loadWidgetRuntime(WidgetRuntime(engine, script))
        }
        initialized = true
        HttpTracing.recordOk(CoalescePolicy.INITIALIZE, start)
    }

    suspend fun execute(
        eventName: String,
        settings: JSONArray,
        ttlOverride: Double = 0.0,
        refresh: Boolean = false,
        timeoutMillis: Long = 90000L,
        priority: Int = 10,
        useSettingsInKey: Boolean = false,
    ): String? {
        // Timeouts outside 1..90000 ms throw IllegalArgumentException.
        require(timeoutMillis in 1L..90000L) { "脚本执行时限无效" }
        val cacheKey = buildCacheKey(eventName, settings, useSettingsInKey, this)
        val policy = cachePolicy.times
        val effectiveTtl = policy.resolveMaxAge(ttlOverride, ttlOverride > 0.0 || useSettingsInKey)
        val lookupStart = System.nanoTime()
        // A hit returns without queuing and is timed as CACHE_HIT. effectiveTtl also becomes the
        // task's cacheSeconds, so an effective age of 0 or less neither reads nor stores a result.
        findCached(refresh, effectiveTtl, this, policy, cacheKey)?.also { value ->
            HttpTracing.recordOk(CoalescePolicy.CACHE_HIT, lookupStart)
            return value
        }
        // Taken here so that the task can record how long it waited in the queue.
        val start = System.nanoTime()
        return mutex.runQueued(priority, ScriptEvalTask2(
            start, this, refresh, eventName, timeoutMillis, effectiveTtl, policy,
            ttlOverride, useSettingsInKey, cacheKey, priority, settings,
        )::run)
    }

    /**
     * A cached flag returns at once. Otherwise the probe waits in the queue at the given priority.
     */
    suspend fun getFlag(flag: String, priority: Int): Boolean = flagCache[flag] ?: mutex.runQueued(priority) { probeCacheContinuation(this, flag) }

    /** 移除共享缓存中属于本运行时的全部条目。*/
    fun evictOwnEntries() {
        synchronized(SnapshotCache.lock) {
            val iterator = SnapshotCache.entries.keys.iterator()
            // Entries are removed through the iterator under the lock, since every runtime shares
            // this map.
            while (iterator.hasNext()) {
                if (iterator.next().first == cache.ownerId) iterator.remove()
            }
        }
    }

    override fun close() {
        // Cached results go first, then the session pool, then the engine if it is still open.
        evictOwnEntries()
        resources.close()
        if (!engine.isClosed) engine.close()
    }

    fun closeIfUnused(): Boolean {
        // Returns false without changes while the queue is active. After true, the next initialize
        // builds a new engine and reloads the script.
        synchronized(mutex.primary!!) {
            if (mutex.active) return false
            if (!engine.isClosed) engine.close()
            initialized = false
            flagCache.clear()
            evictOwnEntries()
            return true
        }
    }

    companion object {
        val defaultConfig = DefaultParams(16)
        val runtimes = ConcurrentHashMap<String, ScriptRuntime>()

        /**
         * Runs execute inside HttpTracing.traceContext(null). The parameters and defaults match
         * execute.
         */
        suspend fun evaluateScript(
            runtime: ScriptRuntime,
            eventName: String,
            settings: JSONArray,
            ttlOverride: Double = 0.0,
            refresh: Boolean = false,
            timeoutMillis: Long = 90000L,
            priority: Int = 10,
            useSettingsInKey: Boolean = false,
        ): String? =
            withContext(HttpTracing.traceContext(null)) {
                runtime.execute(eventName, settings, ttlOverride, refresh, timeoutMillis, priority, useSettingsInKey)
            }

        fun findCached(refresh: Boolean, maxAge: Double, runtime: ScriptRuntime, policy: ExpirySnapshot, key: String): String? {
            // A refresh, a non-positive age or a changed policy (compared with equals) skips the
            // lookup.
            if (refresh || maxAge <= 0.0 || runtime.cachePolicy.times != policy) return null
            val cache = runtime.cache
            val hit = synchronized(SnapshotCache.lock) {
                SnapshotCache.entries[Pair(cache.ownerId, key)]?.result
            }
            // 过期或策略代次不符的条目视为未命中
            if (hit == null || hit.generation != policy.generation || hit.expiresAtMillis <= System.nanoTime() / 1000000L) return null
            return hit.value
        }

        fun buildCacheKey(eventName: String, settings: JSONArray, useSettings: Boolean, runtime: ScriptRuntime): String {
            // Example: event "load", settings [1], version 3 and useSettings false give
            // "load:[1]:3:false". With useSettings, the settings JSON takes the place of the
            // version.
            val identity = if (useSettings) (runtime.settingsSource.get() as JSONObject).toString() else runtime.version.version.toString()
            return eventName + ':' + settings + ':' + identity + ':' + useSettings
        }
    }
}
