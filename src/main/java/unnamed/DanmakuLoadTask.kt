package unnamed

import android.content.SharedPreferences
import android.widget.Toast

import java.io.File
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

class DanmakuLoadTask(
    private val manager: DanmakuManager,
    private val forceRefresh: Boolean,
) {

    /**
     * Order of precedence: a platform binding, then a cached match, then automatic matching.
     */
    suspend fun run(request: LoadRequest2) {
        val ctx = manager.activity
        val prefs = manager.settings
        val cached = prefs.getString(request.key, null)

        // A platform binding takes over the whole load
        request.identity.platform?.let { pl ->
            manager.fetchPlatform(request, pl, forceRefresh)
            return
        }

        // Cached match for this episode
        if (cached != null) {
            manager.matchLabel = prefs.getString("meta:${request.key}", "已记住当前分集") ?: ""
            try {
                // true means the cached match was loaded. A source marked manual is never
                // auto-matched.
                if (manager.loadDanmaku(cached, request, forceRefresh, true)) return
                // Manual mode
                if (prefs.getBoolean("manual:${request.key}", false)) return
            } catch (e: HttpStatusException) {
                // A cached match that no longer exists is dropped and matched again
                if (e.code != 404 && e.code != 410) throw e
                // A cached match the server answers with 404 or 410 is forgotten, and automatic
                // matching runs instead. Other errors propagate.
                manager.refreshCallback(request)
                prefs.edit().remove(request.key).apply()
            }
        }

        // Auto-match flow
        val api = DanmakuClient(
            File(ctx.cacheDir, "danmaku"),
            request.workBinding.id,
        )
        val match = api.matchAndLoad(
            request.identity.title, request.identity.subtitle,
            prefs.getString(request.binding, null),
            request.identity.originalTitle, request.identity.episodeNumber,
            prefs.getString("platform:${request.binding}", "") ?: "",
        )
        coroutineContext.ensureActive()
        // refreshCallback runs after every suspension point.
        manager.refreshCallback(request)
        if (match.best != null) {
            manager.statusText = "正在加载弹幕…"
            manager.callback?.invoke()
            val result = api.loadComments(match)
            coroutineContext.ensureActive()
            manager.refreshCallback(request)
            finishLoaded(request, match, result, prefs)
            return
        }
        // No usable match: offer the candidates
        finishLoaded(request, match, null, prefs)
    }

    private fun finishLoaded(
        request: LoadRequest2,
        match: DanmakuMatch,
        result: DanmakuPayload?,
        prefs: SharedPreferences,
    ) {
        val binding = request.key
        val key = request.binding
        if (result != null) {
            val loaded = result.comments
            val episode = result.episode
            // Blank parts are skipped, so a title "A" with an episode title "3" gives "A · 3".
            manager.matchLabel = listOf(episode.title, episode.episodeTitle)
                .filter { it.isNotBlank() }.joinToString(" · ").ifBlank { "已匹配当前分集" }
            manager.applyDanmakuSettings()
            manager.danmakuList.addAll(loaded)
            manager.statusText = if (loaded.isEmpty()) "这一集暂无弹幕" else "已加载 ${loaded.size} 条弹幕"
            manager.pendingList = emptyList()
            manager.episodeCandidates = emptyList()
            // Stores the episode under request.key and the binding id under request.binding, and
            // clears the manual flag.
            prefs.edit().apply {
                putString(binding, episode.id)
                remove("manual:$binding")
                episode.bindingId?.let { putString(key, it) }
                putString("meta:$binding", manager.matchLabel)
                MediaNaming.platformOf(episode.title)
                    .takeIf { it.isNotBlank() }?.let { putString("platform:$key", it) }
            }.apply()
            DebugLog.writeLine("danmaku.loaded", "count=${loaded.size}")
            manager.callback?.invoke()
        } else {
            manager.pendingList = match.candidates
            manager.episodeCandidates = match.episodes
            manager.lastKey = match.selectedId
            manager.selectedName = match.candidates
                .firstOrNull { it.id == match.selectedId }?.name ?: ""
            manager.retryCount = 0
            manager.matchLabel = ""
            // The hint depends on whether any candidates exist and whether a dialog is showing.
            manager.statusText = if (manager.pendingList.isEmpty() && manager.episodeCandidates.isEmpty()) {
                if (manager.dialog == null) "未能自动匹配，长按弹幕按钮选择分集"
                else "未能自动匹配，可搜索作品并选择分集"
            } else "找到候选，请选择版本或分集"
            manager.callback?.invoke()
            if (manager.dialog == null) Toast.makeText(manager.activity, manager.statusText, Toast.LENGTH_SHORT).show()
        }
    }
}
