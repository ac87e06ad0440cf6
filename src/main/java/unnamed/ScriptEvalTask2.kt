/*
 * Runs one queued script event for a ScriptRuntime. It re-checks the shared cache, initializes the
 * engine, and passes the refresh flag and a settings snapshot into the script. It then runs the
 * event under a time limit and may store the result in SnapshotCache. runtime.state holds the
 * trace context while the task runs and is reset to EmptyCoroutineContext on every exit path, and
 * pendingJob is also cleared in finally. Cache entries are keyed by (cache.ownerId, key) and are
 * changed only under SnapshotCache.lock.
 */
package unnamed

import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.currentCoroutineContext
import org.json.JSONArray
import org.json.JSONObject

/** 单次脚本求值：排队执行，带超时控制，并按需缓存结果。*/
internal class ScriptEvalTask2(
    private val startNanos: Long,
    private val runtime: ScriptRuntime,
    private val refresh: Boolean,
    private val scriptId: String,
    private val timeoutMillis: Long,
    private val cacheSeconds: Double,
    private val cachePolicy: ExpirySnapshot,
    private val ttl: Double,
    private val useSettings: Boolean,
    private val cacheKey: String,
    private val priority: Int,
    private val args: JSONArray,
) {
    suspend fun run(): String {
        HttpTracing.recordOk(CoalescePolicy.QUEUE, startNanos)
        // Checked again here because a task queued earlier with the same key may have stored a
        // result while this one waited.
        val base = ScriptRuntime.findCached(refresh, cacheSeconds, runtime, cachePolicy, cacheKey)
        if (base != null) return base
        runtime.state = HttpTracing.traceContext(null)
        try {
            runtime.initialize()
        } catch (e: Throwable) {
            runtime.state = EmptyCoroutineContext
            throw e
        }
        // Taken once: it is sent to the script below and compared again after the run, so a result
        // produced while the settings changed is not cached.
        val settingsSnapshot = (runtime.settingsSource.get() as JSONObject).toString()
        val engine = runtime.engine
        engine.evaluate<Unit>(
            "__wbSetRefresh(" + refresh + ");__wbSetSettings(" + JSONObject.quote(settingsSnapshot) + ");void 0;",
            "main.js",
            false,
        )
        val start = System.nanoTime()
        var status = TraceOutcome.OK
        val serialized = try {
            runtime.loading = false
            // False only when the event being run is __wbConfigure itself.
            runtime.needsConfigure = scriptId != "__wbConfigure"
            // 同一追踪内的总执行时间不超过 90 秒
            var remaining = 90000L
            val span = HttpTracing.currentTrace.get() as Deadline?
            if (span != null) {
                remaining = 90000L - (System.nanoTime() - span.startNanos) / 1000000L
            }
            // Example: a trace begun 30 s ago leaves 60000 ms, so a 90000 ms timeout is cut to
            // 60000. Once the trace is past 90 s, remaining goes negative and the 1 ms floor
            // applies.
            RegexUtil.runWithTimeout(minOf(timeoutMillis, remaining).coerceAtLeast(1L)) {
                ScriptEventCall.run(runtime, scriptId, args, priority, timeoutMillis)
            } as String
        } catch (err: CancellationException) {
            status = TraceOutcome.CANCELLED
            // ensureActive runs first, so a cancelled caller is rethrown as it is. Only the task's
            // own timeout becomes a SocketTimeoutException.
            CoroutineUtil.ensureActive(currentCoroutineContext())
            if (err is ProcessingTimeoutException) throw SocketTimeoutException("脚本执行超时，请重试或检查内容源")
            throw err
        } catch (err: Exception) {
            status = TraceOutcome.FAILED
            if (!CoroutineUtil.isMemoryError(err)) {
                throw BrowserCommandException.from(err) ?: err
            }
            // On a memory error, the engine is closed and marked uninitialized, and its flags and
            // this runtime's cached results are dropped. The next initialize therefore builds a
            // fresh engine.
            runtime.engine.close()
            runtime.initialized = false
            runtime.flagCache.clear()
            runtime.evictOwnEntries()
            throw ScriptMemoryException("内容源处理时内存不足，请重试或更新脚本", err)
        } finally {
            HttpTracing.recordOk(CoalescePolicy.EXECUTE, start, status)
            runtime.pendingJob = null
            runtime.state = EmptyCoroutineContext
        }
        // 仅在设置未变化且缓存策略一致时缓存结果
        if (cacheSeconds > 0.0 && (runtime.settingsSource.get() as JSONObject).toString() == settingsSnapshot) {
            if (runtime.cachePolicy.times == cachePolicy && serialized.length <= 2097152) {
                val cache = runtime.cache
                val key = ScriptRuntime.buildCacheKey(scriptId, args, useSettings, runtime)
                val generation = cachePolicy.generation
                val nowMillis = System.nanoTime() / 1000000L
                val maxAge = cachePolicy.resolveMaxAge(ttl, ttl > 0.0 || useSettings)
                var expiresAt = Long.MAX_VALUE
                // maxAge is in seconds, and 9E15 or more means no expiry. Otherwise, for example,
                // 60 gives now + 60000 ms, with the addition clamped so it cannot pass
                // Long.MAX_VALUE.
                if (!(maxAge >= 9E15)) {
                    val ageMillis = (maxAge * 1000.0).toLong()
                    val headroom = Long.MAX_VALUE - (if (nowMillis < 0L) 0L else nowMillis)
                    expiresAt = nowMillis + (if (ageMillis > headroom) headroom else ageMillis)
                }
                val result = CachedScript(generation, expiresAt, serialized)
                synchronized(SnapshotCache.lock) {
                    val size = cache.sizeOf(result)
                    val slot = Pair(cache.ownerId, key)
                    val entries = SnapshotCache.entries
                    // The old entry for this slot is always removed, so a result whose size falls
                    // outside 0..8388608 leaves no entry at all.
                    entries.remove(slot)
                    if (size >= 0 && size < 8388609) {
                        entries[slot] = SnapshotCache.Entry(result, size)
                        // 先按本运行时 8 MiB 上限淘汰最旧条目，再按全局 32 MiB 上限淘汰
                        while (entries.filterKeys { it.first == cache.ownerId }.values.sumOf { it.size.toLong() } > 8388608L) {
                            entries.remove(entries.keys.first { it.first == cache.ownerId })
                        }
                        while (entries.values.sumOf { it.size.toLong() } > 33554432L) {
                            entries.remove(entries.keys.first())
                        }
                    }
                }
                return serialized
            }
        }
        return serialized
    }
}
