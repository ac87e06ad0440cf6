/*
 * Runs one of several suspendable jobs, picked by `kind`. The fields `target`, `payload`,
 * `context` and `input` are captured at construction and hold different types for each kind, and
 * each branch casts them to what it needs. The per-call `argument` is read only by kinds 2, 4, 5
 * and 6. The jobs are: an HTTP request, merging home content, loading channel resources, caching a
 * deferred home section, a play callback, restoring a live playlist in the player, testing the
 * danmaku service, and a QuickJs script call.
 */
package unnamed

import android.widget.EditText
import android.widget.TextView

import com.dokar.quickjs.QuickJs

import dev.belsara.app.MainActivity
import dev.belsara.app.PlayerActivity

import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * A field whose value does not match the type a branch casts it to fails at that cast with an
 * exception.
 */
class TaskCoroutine(
    val kind: Byte,
    var target: Any?,
    var payload: Any?,
    val context: Any?,
    val input: Any?
) : suspend (Any?) -> Any? {
    /**
     * Each branch sets this just before its main work, so a failed cast or setup step that comes
     * earlier leaves it false.
     */
    var started: Boolean = false

    /** The Java callers' order: the values first, then the completion (unused here) and the kind. */
    constructor(target: Any?, payload: Any?, context: Any?, input: Any?, completion: Any?, kind: Byte) :
        this(kind, target, payload, context, input)

    /**
     * This constructor leaves `target` null, so it suits only the kinds that never read `target`
     * (2, 4, 5, 6 and the else branch).
     */
    constructor(payload: Any?, context: Any?, input: Any?, completion: Any?, kind: Byte) :
        this(kind, null, payload, context, input)

    override suspend fun invoke(argument: Any?): Any? = when (kind) {
        0.toByte() -> {
            val client = target as JsonRequestClient
            val request = JSONObject()
            // The URL comes from `payload` and the User-Agent from `context`; the other request
            // flags are fixed.
            request.put(
                "url",
                (payload as JSONObject).getString("url")
            ).put("native", true).put("httpsOnly", true).put("timeout", 10)
            request.put("decodable", false).put("allow_redirects", false).put(
                "headers", JSONObject().put("User-Agent", (context as JSONObject).getString("userAgent"))
            )
            val host = input as ActionHost
            started = true
            // Returns whatever `execute` produces for this request and `host`.
            client.execute(request, host, 1048576)
        }
        2.toByte() -> {
            val query = argument as SearchQuery
            started = true
            // Merges the fetched content into what the home view shows, on the main thread; Unit
            // is returned.
            withContext(Dispatchers.Main) {
                // `context` and `input` may be null here, because the casts are nullable.
                @Suppress("UNCHECKED_CAST")
                (payload as HomeView).showContent(
                    mergeResults(context as SearchQuery?, input as Set<String>?, query, false)
                )
            }
            Unit
        }
        4.toByte() -> {
            val channelId = argument as String
            val repository = (payload as MainActivity).repository
            // The channel id string is parsed as an index, so "3" selects `entries[3]`. A
            // non-numeric id or an index out of range throws.
            val entry = (input as ChannelList).entries[channelId.toInt()] as MediaEntry
            started = true
            repository.loadResources(
                context as String,
                entry,
                emptyMap<String, String>()
            )
        }
        // Same as kind 4, except the repository comes from `AppDependencies` and the source id
        // from the recovery identity.
        5.toByte() -> {
            val channelId = argument as String
            val repository = (payload as AppDependencies).requireRepository()
            val sourceId = (context as PlaybackRecoveryIdentity).sourceId
            val entry = (input as ChannelList).entries[channelId.toInt()] as MediaEntry
            started = true
            repository.loadResources(
                sourceId,
                entry,
                emptyMap<String, String>()
            )
        }
        1.toByte() -> {
            val source = target as kotlinx.coroutines.Deferred<*>
            started = true
            // A null section skips both the cache and the callback, and Unit is returned either
            // way.
            val resolve = source.await() as HomeSection?
            if (resolve != null) {
                val catalogTitle = payload as HomeView
                val key = context as String
                @Suppress("UNCHECKED_CAST")
                val callback = input as (HomeSection) -> Unit
                // The section is cached before the callback runs, so the callback already finds it
                // under `key`.
                catalogTitle.sectionCache.put(key, resolve)
                callback(resolve)
            }
            Unit
        }
        7.toByte() -> {
            // The callback's result is returned as its string form.
            started = true
            (context as PlayCallback).handleRequest(
                input as String,
                payload as JSONObject,
                target as JsonRequestClient
            ).toString()
        }
        6.toByte() -> {
            val playerActivity = context as PlayerActivity
            val scope = argument as CoroutineScope
            // This job identifies the current restore. Comparing it with `restoreJob` tells
            // whether a newer restore has replaced it.
            val job = scope.coroutineContext[Job]
            try {
                started = true
                // Reads the live source's channels again and selects the requested one.
                val it = withContext(Dispatchers.IO) {
                    // Runs on the IO dispatcher so the main thread is not blocked; the result may
                    // be null.
                    SuspendTask2(playerActivity, input as PlaybackRequest, null, 7).invokeSuspend(Unit)
                } as PlaylistSelection?
                scope.ensureActive()
                // the result is stale once live mode is left or a newer restore has started
                if (!playerActivity.liveMode || playerActivity.restoreJob !== job) {
                    Unit
                } else {
                    playerActivity.restoring = false
                    playerActivity.restoreJob = null
                    // A null selection means no playlist was found, and it is shown as an error
                    // instead of being loaded.
                    if (it == null) {
                        playerActivity.showError("MEDIA_SESSION_MISSING")
                    } else {
                        playerActivity.playlistSelection = it
                        playerActivity.playlistOrder = LiveCatalogSession(
                            it,
                            TypedEmptyMap.j
                        )
                        playerActivity.pendingChannel = null
                        playerActivity.loadCurrentChannel(
                            "正在连接频道",
                            false
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled restore is neither reported as a
                // failure nor swallowed.
                throw e
            } catch (e: Exception) {
                // Errors are shown only while this restore is still the current one in live mode.
                if (playerActivity.liveMode && playerActivity.restoreJob === job) {
                    DebugLog.logError("m3u.player_restore", "", e)
                    playerActivity.showError("LIVE_RESTORE_FAILED")
                }
            } finally {
                // This also runs on cancellation. The identity check keeps it from clearing the
                // state of a newer restore.
                if (playerActivity.restoreJob === job) {
                    playerActivity.restoreJob = null
                    playerActivity.restoring = false
                }
            }
            Unit
        }
        3.toByte() -> {
            val textView = context as TextView
            val editText = input as TextView
            try {
                // The normalized base URL and a `danmaku` folder under the cache directory
                // configure the client.
                val baseUrl = ComputeSupport.normalizeBaseUrl((target as EditText).text.toString())
                val aVar = DanmakuClient(
                    File((payload as BaseActivity2).cacheDir, "danmaku"),
                    baseUrl
                )
                started = true
                // A fixed test term is searched. An empty list is still reported as a working
                // interface; otherwise the number of results is shown.
                val list = aVar.searchAnime("葬送的芙莉莲")
                textView.text = if (list.isEmpty()) {
                    "搜索接口正常，测试作品暂无结果"
                } else {
                    "搜索成功，找到 ${list.size} 个作品"
                }
            } catch (e2: CancellationException) {
                // `TimeoutCancellationException` extends `CancellationException`, so timeouts are
                // shown as a status here and any other cancellation propagates.
                if (e2 !is TimeoutCancellationException) {
                    throw e2
                }
                textView.text = "弹幕处理超时，请稍后重试"
            } catch (e2: Exception) {
                val defaultMessage = when {
                    e2 is TimeoutCancellationException -> "弹幕处理超时，请稍后重试"
                    // This check must stay before `IOException`, because `SocketTimeoutException`
                    // is a subclass of it and would otherwise get the generic network message.
                    e2 is SocketTimeoutException -> "弹幕请求超时，请稍后重试"
                    e2 is IOException -> "弹幕服务连接失败，请检查网络和服务地址"
                    else -> e2.message?.let { message ->
                        // keep addresses and overly long texts out of the status line
                        message.takeUnless {
                            // The raw message is shown only if it has no "://", no "/api/" and at
                            // most 120 characters; a 150-character message falls back to the
                            // default text.
                            it.contains("://") ||
                                it.contains("/api/") ||
                                it.length > 120
                        } ?: "弹幕处理失败，请检查服务配置"
                    } ?: "弹幕处理失败，请检查服务配置"
                }
                textView.text = defaultMessage
            } finally {
                // The field is re-enabled after every outcome, including a rethrown cancellation.
                editText.isEnabled = true
            }
            Unit
        }
        else -> {
            // Handles every kind not listed above.
            val quickJs: QuickJs = (payload as ScriptRuntime).engine
            started = true
            // Both values are quoted as JS string literals so that quotes inside them cannot break
            // the expression; the array reaches the script serialized as a string.
            quickJs.evaluate<String>(
                "await __belsaraInvoke(${JSONObject.quote(context as String)}, ${JSONObject.quote((input as JSONArray).toString())})",
                "main.js",
                false
            )
        }
    }
}
