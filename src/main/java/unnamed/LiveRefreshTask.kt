package unnamed

import android.view.View
import dev.belsara.app.MainActivity

/**
 * The background update of the playlists that the live page's check found due (MainActivityCallback
 * kind 0). Each is marked as tried first, so one that fails waits 30 minutes before the next try;
 * playlistAutoUpdateContinuation then reads them again and shows the page anew. Java builds it with
 * a null completion, as the other coroutine bodies: the coroutine that runs it supplies its own.
 */
class LiveRefreshTask(private val due: ArrayList<M3uSource>, private val activity: MainActivity, private val page: View, completion: Any?) :
    suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        val now = System.currentTimeMillis()
        val attempts = activity.refreshAttempts().edit()
        for (source in due) attempts.putLong("attempt:" + source.id, now)
        attempts.apply()
        playlistAutoUpdateContinuation(due, activity, page)
        return Unit
    }
}
