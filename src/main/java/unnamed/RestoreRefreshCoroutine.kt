package unnamed

import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The restore of a backup that settings start (Java builds it with the manager, the backup and a
 * null completion), and the refresh of a player's source after its stream failed.
 */
class RestoreRefreshCoroutine(
    private val manager: BackupRestoreManager? = null,
    private val backup: JSONObject? = null,
    completion: Any? = null
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        restoreBackup(manager!!, backup!!)
        return Unit
    }

    suspend fun restoreBackup(manager: BackupRestoreManager, json: JSONObject) {
        // Failures from the listeners or the restore are stored in pendingState, not thrown, so
        // the reset and dialog cleanup below always run.
        val result = runCatching {
            // Entries whose get() returns null are skipped; toList gives the listeners a fixed
            // snapshot.
            val liveInstances = BackupRestoreManager.instances.mapNotNull { (it as WeakReference<*>).get() as BackupRestoreManager? }.toList()
            liveInstances.forEach { it.listener.invoke(Unit) }
            // The backup is checked and its files and preferences written (applyBackup) on IO;
            // null means the restore stopped before changing anything.
            withContext(Dispatchers.IO) { SuspendTask2(manager, json, null, 2.toByte()).invokeSuspend(Unit) }
                ?: error("恢复未完成")
        }
        BackupRestoreManager.pendingState = RestoreResult(result.isSuccess, if (result.isSuccess) "备份已恢复" else result.exceptionOrNull()?.message ?: "恢复未完成")
        // Back to idle whether the restore succeeded or failed.
        BackupRestoreManager.busy = false
        val liveFinal = BackupRestoreManager.instances.mapNotNull { (it as WeakReference<*>).get() as BackupRestoreManager? }.toList()
        liveFinal.forEach { instance ->
            instance.progressDialog?.dismiss()
            instance.progressDialog = null

            // Only live activities are recreated; the extra makes the new instance reopen
            // settings.
            if (!instance.activity.isFinishing && !instance.activity.isDestroyed) {
                instance.activity.intent.putExtra("backup_restore_open_settings", true)
                instance.activity.recreate()
            }
        }
    }

    suspend fun refreshMedia(activity: PlayerActivity, holder: MediaCacheHolder, playlist: PlaylistSelection?, pending: EpisodeSelection?) {
        try {
            val loaded = withContext(Dispatchers.IO) { activity.loadEpisodeSource(pending) }
            // Fall back to resolving the source again when the episode load gave none
            val refreshed = loaded?.second
                ?: withContext(Dispatchers.IO) { holder.resolveSource(activity) }
                ?: error("MEDIA_REFRESH_FAILED")
            // A closed screen or a newer holder for this session make this result stale, so it is
            // dropped.
            if (!activity.isActive || PreloadCache.current(activity.pendingSession) !== holder) return
            loaded?.first?.let { activity.channelSession = it }
            playlist?.updateSelectedTrack(refreshed)
            // A channel line plays as live, the same copy that the selection stores (bit 32 clear).
            activity.applySource(if (playlist != null) StreamSource.`copy$default`(refreshed, null, null, null, null, null, null, null, null, null, false, null, null, null, 32735) else refreshed, 0)
            activity.mediaRefreshed = true
            activity.mediaRefreshing = false
            activity.startPlayback(true)
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            // Failures for a stale holder are dropped without a message.
            if (activity.isActive && PreloadCache.current(activity.pendingSession) === holder) {
                activity.refreshErrorMessage = ErrorInfo.from(err).message
                DebugLog.logError("player.reresolve", "", err)
                activity.mediaRefreshing = false
                activity.mediaRefreshJob = null
                if (playlist != null) {
                    activity.showPlaylistError("MEDIA_REFRESH_FAILED")
                } else {
                    activity.showError("MEDIA_REFRESH_FAILED")
                }
            }
        } finally {
            // Only clear the refresh state if it still belongs to this job
            if (activity.mediaRefreshJob === currentCoroutineContext()[Job]) {
                activity.mediaRefreshing = false
                activity.mediaRefreshJob = null
            }
        }
    }
}
