/*
 * Resolves a stream source on the IO dispatcher, then hands it to the player and starts playback.
 */
package unnamed

import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext

internal suspend fun playerLaunchContinuation(
    scope: CoroutineScope,
    activity: PlayerActivity,
    generation: Long,
    media: StreamSource
) {
    try {
        val resolved = withContext(Dispatchers.IO) {
            SuspendTask(9.toByte(), media).invoke(null) as StreamSource
        }
        scope.coroutineContext.cancelChildren()
        // A changed generation or an inactive player marks this result as stale, so it is dropped.
        if (activity.isActive && activity.generation == generation) {
            activity.applySource(resolved, 0L)
            activity.loading = false
            activity.startPlayback(true)
        }
    } finally {
        // Only the launch that still owns launchJob clears it, so a newer launch's job and loading
        // state survive.
        if (activity.launchJob == scope.coroutineContext[Job]) {
            activity.launchJob = null
            activity.loading = false
        }
    }
}
