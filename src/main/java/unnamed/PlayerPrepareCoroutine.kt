/*
 * Groups four suspend loaders that share one owner, input, extra and flag, each casting them to
 * the types it needs. runPrepare resolves the media source on the IO dispatcher, then starts
 * playback only if the activity is still active and its pending session is still this one. Errors
 * pass through handlePrepareError under the same check. The finally block clears the pending state
 * only while the pending job is still this coroutine's.
 */
package unnamed

import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class PlayerPrepareCoroutine(
    private var owner: Any?,
    private val input: Any?,
    private val extra: Any?,
    private val flag: Boolean
) {

    suspend fun runBrowseLoad(): Any? {
        val browse = owner as BrowseHomeView
        val sourceRepository = browse.sourceRepository
        val sourceId = browse.sourceId
        val filter = input as Catalog
        @Suppress("UNCHECKED_CAST")
        val params = extra as LinkedHashMap<String, Any?>
        // A true flag restarts at page 1 with offset 0; otherwise it asks for the next page, e.g.
        // pageCount 2 gives page 3 with the stored itemOffset.
        val page = if (flag) 1 else browse.pageCount + 1
        val offset = if (!flag) browse.itemOffset else 0
        return sourceRepository.fetchPage(sourceId, filter, params, page, offset, flag, 30)
    }

    suspend fun runDetailLoad(): Any? {
        val home = owner as HomeView
        val scope = home.scope
        val set = input as Set<*>
        val filterItem = extra as SearchQuery?
        val sectionTask = HomeSectionTask(home, filterItem, set)
        // coroutineScope makes this call wait for the section batch and its child work before it
        // returns.
        return coroutineScope {
            SectionBatchLoad(set, sectionTask, scope, flag).run()
        }
    }

    suspend fun runDanmakuLoad(): Any? {
        val manager = owner as DanmakuManager
        val loader = manager.keySource
        val tag = input as HongguoInfo?
        val timestamp = (extra as LoadRequest2).durationMs
        return loader.start(tag, timestamp, flag)
    }

    suspend fun runPrepare(activity: PlayerActivity, session: MediaCacheHolder, flag: Boolean) {
        val mediaSession = owner as CoroutineScope

        try {
            withContext(Dispatchers.IO) {
                session.resolveSource(activity)
            }

            // The resolve may outlast the activity or a newer session, so playback starts only if
            // both still match.
            if (!activity.isActive || PreloadCache.current(activity.pendingSession) != session) {
                return
            }

            activity.pendingError = null
            activity.isStarting = false
            activity.startPlayback(flag)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            handlePrepareError(activity, session, e)
        } finally {
            // Only clear the pending state if it still belongs to this coroutine's job.
            if (activity.pendingJob == mediaSession.coroutineContext[Job]) {
                activity.isStarting = false
                activity.pendingJob = null
            }
        }
    }

    /**
     * Ignores errors from a session that is no longer current, so a stale failure leaves the newer
     * one untouched.
     */
    private fun handlePrepareError(activity: PlayerActivity, session: MediaCacheHolder, e: Exception) {
        if (!activity.isActive || PreloadCache.current(activity.pendingSession) != session) {
            return
        }

        activity.pendingError = CommonUtils.buildErrorInfo(e)
        DebugLog.logError("player.prepare", "", e)

        // A message such as "MEDIA_TIMEOUT" is kept as the code; any other message, or a null one,
        // becomes "MEDIA_PREPARE_FAILED".
        val errorCode = e.message?.let { msg ->
            if (msg.startsWith("MEDIA_")) msg else "MEDIA_PREPARE_FAILED"
        } ?: "MEDIA_PREPARE_FAILED"

        activity.isStarting = false
        activity.pendingJob = null

        // A plain error is shown when there is no channel session or the source changed; otherwise
        // the live error path handles it.
        if (activity.currentChannelSession() == null || errorCode == "MEDIA_SOURCE_CHANGED") {
            activity.showError(errorCode)
        } else {
            activity.handleLiveError(errorCode)
        }
    }
}
