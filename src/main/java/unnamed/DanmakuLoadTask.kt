package unnamed

import android.content.SharedPreferences
import android.widget.Toast

import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ensureActive

class DanmakuLoadTask(
    private val manager: DanmakuManager,
    private val forceRefresh: Boolean,
) : (Any?, Any?) -> Any? {

    /**
     * Runs as the body of the manager's request: invoke(request, completion). The completion is the
     * request's own continuation, which is not Kotlin's, so the outcome is handed over to it.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val body: suspend () -> Unit = { run(first as LoadRequest2) }
        @Suppress("UNCHECKED_CAST")
        val completion = second as? kotlin.coroutines.Continuation<Unit> ?: object : kotlin.coroutines.Continuation<Unit> {
            // It resumes on the request's own dispatcher (the main thread), as DownloadCoroutine2's
            // callSuspend does: the panel, the toasts and the comment layer are touched after each fetch.
            override val context: CoroutineContext = CoroutineBase.kotlinDispatcher((second as Continuation).getContext(), null) ?: EmptyCoroutineContext

            override fun resumeWith(result: kotlin.Result<Unit>) {
                val error = result.exceptionOrNull()
                (second as Continuation).resumeWith(if (error != null) Failure(error) else Unit)
            }
        }
        val outcome = body.startCoroutineUninterceptedOrReturn(completion)
        return if (outcome === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
    }

    /**
     * Order of precedence: a platform binding, then a cached match, then automatic matching.
     */
    suspend fun run(request: LoadRequest2) {
        val ctx = manager.activity
        val prefs = manager.matchPrefs
        val cached = prefs.getString(request.key, null)

        // A platform binding takes over the whole load
        request.identity.hongguoInfo?.let { pl ->
            manager.loadPlatformDanmaku(request, pl, !forceRefresh)
            return
        }

        // Cached match for this episode
        if (cached != null) {
            manager.platformTag = prefs.getString("meta:${request.key}", "已记住当前分集") ?: ""
            try {
                // true means the cached match was loaded. A source marked manual is never
                // auto-matched.
                if (manager.loadDanmaku(cached, request, forceRefresh, true)) return
                // Manual mode
                if (prefs.getBoolean("manual:${request.key}", false)) return
            } catch (e: CodedStateException) {
                // A cached match that no longer exists is dropped and matched again
                if (e.code != 404 && e.code != 410) throw e
                // A cached match the server answers with 404 or 410 is forgotten, and automatic
                // matching runs instead. Other errors propagate.
                manager.checkRequestValid(request)
                prefs.edit().remove(request.key).apply()
            }
        }

        // Auto-match flow
        val api = DanmakuClient(
            File(ctx.cacheDir, "danmaku"),
            request.config.address,
        )
        val match = api.matchAndLoad(
            request.identity.title, request.identity.episode ?: "",
            prefs.getString(request.workBinding, null),
            request.identity.mediaType, request.identity.year,
            prefs.getString("platform:${request.workBinding}", "") ?: "",
        )
        coroutineContext.ensureActive()
        // The request is checked after every suspension point.
        manager.checkRequestValid(request)
        if (match.match != null) {
            manager.statusText = "正在加载弹幕…"
            manager.refreshCallback?.run()
            val result = api.collectMatchComments(match)
            coroutineContext.ensureActive()
            manager.checkRequestValid(request)
            finishLoaded(request, match, result, prefs)
            return
        }
        // No usable match: offer the candidates
        finishLoaded(request, match, null, prefs)
    }

    private fun finishLoaded(
        request: LoadRequest2,
        match: DanmakuResolution,
        result: DanmakuPayload?,
        prefs: SharedPreferences,
    ) {
        val binding = request.key
        val key = request.workBinding
        if (result != null) {
            val loaded = result.comments
            val episode = result.match
            // Blank parts are skipped, so a title "A" with an episode title "3" gives "A · 3".
            manager.platformTag = listOf(episode.workTitle, episode.episodeTitle)
                .filter { it.isNotBlank() }.joinToString(" · ").ifBlank { "已匹配当前分集" }
            manager.applyDanmakuSettings()
            manager.danmakuView.setItems(loaded)
            manager.statusText = if (loaded.isEmpty()) "这一集暂无弹幕" else "已加载 ${loaded.size} 条弹幕"
            manager.pendingList = emptyList()
            manager.danmakuList = manager.pendingList
            // Stores the episode under the episode's key and the work id under the work's key,
            // and clears the manual flag.
            prefs.edit().apply {
                putString(binding, episode.episodeId)
                remove("manual:$binding")
                episode.workId?.let { putString(key, it) }
                putString("meta:$binding", manager.platformTag)
                FileNameParser.getFromSite(episode.workTitle)
                    .takeIf { it.isNotBlank() }?.let { putString("platform:$key", it) }
            }.apply()
            DebugLog.writeLine("danmaku.loaded", "count=${loaded.size}")
            manager.refreshCallback?.run()
        } else {
            // The candidate works are offered; their episodes load once one is picked.
            @Suppress("UNCHECKED_CAST")
            manager.danmakuList = match.works as List<Any>
            manager.pendingList = emptyList()
            manager.matchedKey = match.workId
            manager.loadedTitle = manager.danmakuList
                .firstOrNull { (it as ChannelItem2).id == match.workId }?.let { (it as ChannelItem2).title } ?: ""
            manager.retryCount = 0
            manager.platformTag = ""
            // The hint depends on whether any candidates exist and whether a dialog is showing.
            manager.statusText = if (manager.danmakuList.isEmpty() && manager.pendingList.isEmpty()) {
                if (manager.dialog == null) "未能自动匹配，长按弹幕按钮选择分集"
                else "未能自动匹配，可搜索作品并选择分集"
            } else "找到候选，请选择版本或分集"
            manager.refreshCallback?.run()
            if (manager.dialog == null) Toast.makeText(manager.activity, manager.statusText, Toast.LENGTH_SHORT).show()
        }
    }
}
