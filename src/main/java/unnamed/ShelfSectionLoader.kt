package unnamed

import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads one home shelf (HomeFeedView.loadShelf). The rows come from the feed's section loader;
 * they are cached under the policy [snapshot] that was active when the load started (a policy
 * change meanwhile drops the save), for as many seconds as titleFormatter gives the section. A
 * failure is kept as the section's FetchGate, and the section backs off before it may retry.
 * Whatever the outcome, the job leaves loadJobs and the batch, its row is rebound, and the next
 * visible shelves may start.
 */
class ShelfSectionLoader(
    val view: HomeFeedView,
    val snapshot: ExpirySnapshot,
    val sectionId: Int,
    val startedAt: Long,
    val refresh: Boolean,
    completion: Any?
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        val id = sectionId
        try {
            @Suppress("UNCHECKED_CAST")
            val loader = view.sectionLoader as suspend (Any?) -> Any?
            val rows = (loader(id) as List<*>?) ?: emptyList<Any?>()
            val seconds = (view.titleFormatter.invoke(id) as Number).toDouble()
            withContext(Dispatchers.IO) {
                view.shelfSource.save(id, rows, seconds, snapshot)
            }
            view.shelfItems[id] = rows
            view.failedSections.remove(id)
            view.shelfStateMap.remove(id)
            view.rateLimiter.recordSuccess(id)
            DebugLog.writeLine("home.shelf_done", "view=${view.viewId} batch=${view.batch.id} section=$id rows=${rows.size} refresh=$refresh ms=${SystemClock.elapsedRealtime() - startedAt}")
            view.rebuildItems()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            view.failedSections.add(id)
            view.rateLimiter.recordFailure(id, true)
            view.shelfStateMap[id] = CommonUtils.buildErrorInfo(e)
            DebugLog.writeLine("home.shelf_failed", "view=${view.viewId} batch=${view.batch.id} section=$id ms=${SystemClock.elapsedRealtime() - startedAt}")
            // The failure line counts down its wait; the tick stops by itself once every gate is ready.
            view.removeCallbacks(view.throttle)
            view.post(view.throttle)
        } finally {
            view.loadJobs.remove(id)
            view.refreshingSections.remove(id)
            view.pendingSections.remove(id)
            view.scheduleUpdate(view.sectionOrder.indexOf(id) + 2)
            view.finishRefreshIfReady()
            view.loadVisibleShelves()
        }
        return Unit
    }
}
