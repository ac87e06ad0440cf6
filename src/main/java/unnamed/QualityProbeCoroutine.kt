package unnamed

import android.view.View
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

/**
 * Probes the playback resolution of every line group in turn, storing each status and showing
 * the progress. Once a newer query has replaced [requestId] it stops without touching the UI.
 */
internal suspend fun EpisodeDetailView.qualityProbeJob(
    requestId: Long,
    packageName: String,
    loadSources: suspend (Category) -> List<String>,
) {
    try {
        var groupIndex = 0
        @Suppress("UNCHECKED_CAST")
        val groups = EpisodeDetailView.groupsOf(this) as List<WebRuleGroup>
        for (group in groups) {
            val position = groupIndex + 1
            // Checked before touching the UI, so a cancelled or superseded query leaves the hint
            // and button alone.
            currentCoroutineContext().ensureActive()
            if (requestId != this.requestId) return
            val hint = sourceHint
            if (hint != null) {
                hint.visibility = View.VISIBLE
                hint.text =
                    "正在查询 $position/${EpisodeDetailView.groupsOf(this).size} · ${if (EpisodeDetailView.featureOf(this)) "正片" else packageName} · 点击右上角停止"
            }
            resolveButtonContainer.contentDescription = "停止分辨率查询，$position/${EpisodeDetailView.groupsOf(this).size}"
            setHint("$position/${EpisodeDetailView.groupsOf(this).size}\n停止")
            val episode = ArrayConstants.findEpisode(group.episodes, packageName, EpisodeDetailView.featureOf(this))
            val status =
                if (episode == null) {
                    ResolutionStatus(message = "未找到对应分集")
                } else {
                    try {
                        // Loading sources is capped at 12 seconds; a timeout becomes a status
                        // instead of ending the loop.
                        val sources = withTimeout(12000L) { loadSources(episode) }
                        val probeKey = ProbeKeys.of(context, showMeta.id, group.title, episode.id)
                        ResolutionProber.probe(sources, 6000L, probeKey) { refreshSourceLabels() }
                    } catch (error: TimeoutCancellationException) {
                        ResolutionStatus(message = "查询超时，可尝试播放")
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        ResolutionStatus(message = "未读到尺寸，可尝试播放")
                    }
                }
            // Probing suspends, so cancellation and a newer query are checked again before the
            // status is stored.
            currentCoroutineContext().ensureActive()
            if (requestId != this.requestId) return
            // The page shows each line's result as a ProbeResult labelled with the status text.
            val result = ProbeResult(status.message, null, null)
            resolutionResults[groupIndex] = result
            // Only cache the result when the group name identifies a single group.
            // It is kept under the episode's name, which is how the page reads it back.
            if (episode != null && groups.count { it.title == group.title } == 1) {
                resolutionCache.save(group.title, episode.name, result)
            }
            refreshSourceLabels()
            // groupIndex stays zero-based for resolutionResults, while position is the one-based count
            // shown.
            groupIndex = position
        }
        sourceHint?.text =
            "查询完成 · ${if (EpisodeDetailView.featureOf(this)) "正片" else packageName} · 结果保留 24 小时"
    } finally {
        // Only the still-current request resets shared state; otherwise it would clear a newer
        // query's job and hint.
        if (requestId == this.requestId) {
            queryJob = null
            setHint(null)
            resolveButtonContainer.contentDescription = "重新查询各线路播放分辨率"
        }
    }
}
