/*
 * Reloads an episode's source on IO for the player, then applies it only if the controls are
 * visible and the tracker still matches requestId. A non-network address must also match the
 * downloaded item. Failures are recorded and shown under the same check, and cancellation is
 * rethrown. The finally block clears the loading flag, job and spinner only while the tracker
 * matches, so a newer request keeps its own loading state.
 */
package unnamed

import android.view.View
import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReloadEpisodeCoroutine(
    private val activity: PlayerActivity,
    private val requestId: Long,
    private val session: EpisodeSelection
) {
    suspend fun run() {
        val tracker = activity.playbackCounter
        try {
            // The activity resolves the saved episode again, with the live session it belongs to.
            val (channel, source) = withContext(Dispatchers.IO) { activity.loadEpisodeSource(session) }
                ?: throw IllegalStateException("\u64ad\u653e\u5730\u5740\u6682\u4e0d\u53ef\u7528")
            val visible = activity.controlsVisible
            // A stale result is dropped silently when the tracker no longer matches or the
            // controls are hidden.
            if (visible && tracker.matches(requestId, visible)) {
                val isLocal = source.isPreloadable()
                val url = source.url
                // A non-network address must still match the downloaded item
                if (!isLocal && !url.startsWith("http://") && !url.startsWith("https://")) {
                    val stringExtra = activity.intent.getStringExtra("download_id")
                    val download = DownloadHelper.findLocalMedia(stringExtra ?: "")
                    // If findLocalMedia returns null, download?.url is null and never equals url,
                    // so this throws.
                    if (download?.url != url) {
                        throw IllegalStateException("\u64ad\u653e\u5730\u5740\u6682\u4e0d\u53ef\u7528")
                    }
                }
                activity.channelSession = channel
                activity.pendingRestore = null
                activity.serviceError = null
                activity.applySource(source, 0)
                activity.refreshControls()
                activity.startPlayback(true)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than shown as an error, and finally still runs.
            throw e
        } catch (e: Exception) {
            if (activity.controlsVisible && tracker.matches(requestId, true)) {
                activity.serviceError = ErrorInfo.from(e)
                DebugLog.logError("player.restore", "", e)
                activity.showError("EPISODE_RESTORE_FAILED")
            }
        } finally {
            if (tracker.matches(requestId, true)) {
                activity.episodeLoading = false
                activity.episodeLoadingJob = null
                activity.binding?.loadingContainer?.visibility = View.GONE
            }
        }
    }
}
