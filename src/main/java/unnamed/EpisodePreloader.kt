/*
 * Preloads one episode for the player as a suspend function invoked with its coroutine scope. It
 * reserves a PreloadHandle, runs the resolve step under a time limit, then checks the cached
 * entry. The result is handed over only while the activity is still on the same session, episode
 * and rank, and playback has started or the player is ready. The handover clears the handle id so
 * the final cleanup keeps the entry. The finally block clears activity.preloadJob when it still
 * points at this scope.
 */
package unnamed

import android.os.SystemClock

import dev.belsara.app.PlayerActivity

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withTimeoutOrNull

/**
 * 选集预加载：限时 25 秒拉取目标集，成功且播放器仍停在同一集时把结果交给播放器，
 * 否则释放预加载占用。
 */
class EpisodePreloader(
    private val activity: PlayerActivity,
    private val session: Long,
    private val episode: ChannelItem,
    private val episodeIndex: Int,
    private val targetIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The 25 s limit turns a timeout into a null result; MediaUtils.cancelChildren then stops here if this job
     * was cancelled meanwhile, instead of handing over a stale preload.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val handle = PreloadHandle()
        try {
            val ready = withTimeoutOrNull(25_000L, ResolveAndPlayCoroutine(handle, episode, targetIndex, activity))
            MediaUtils.cancelChildren(scope)
            val entry = PreloadCache.get(handle.id)
            if (ready == true && entry != null && !entry.released) {
                if (activity.podcastMode && activity.playbackSession == session &&
                    activity.currentEpisode === episode && episode.rank == episodeIndex
                ) {
                    val player = activity.player
                    if (activity.playbackStarted || (player != null && player.isReady())) {
                        activity.preloadedEpisode = WarmEpisode(
                            episode, episodeIndex, targetIndex, handle.id,
                            SystemClock.elapsedRealtime()
                        )
                        // 已交给播放器持有，下面不再释放。
                        handle.id = 0L
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not logged as an error.
            throw e
        } catch (e: Exception) {
            DebugLog.logError("player.episode_preload", "", e)
        } finally {
            // Unless the entry was handed over, the preload entry is released here on every path,
            // including failure and timeout.
            PreloadCache.remove(handle.id)
            if (activity.preloadJob === scope) {
                activity.preloadJob = null
            }
        }
    }
}
