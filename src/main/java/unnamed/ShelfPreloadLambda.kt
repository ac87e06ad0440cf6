/*
 * Preloads cached shelves for a home feed. It combines the visible section ids with the section
 * order through CollectionOps and loads each section's tracks on the IO dispatcher. Tracks are
 * stored and an update is scheduled unless the section is pending, and each id is then marked
 * visible. The elapsed time is logged and the feed marked initialized; in every case the attach
 * job is cleared and a refresh is posted.
 */
package unnamed

import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShelfPreloadLambda(
    val owner: HomeFeedView, completion: Any?
) : suspend (Any?) -> Any? {

    override suspend fun invoke(value: Any?): Any? {
        run()
        return Unit
    }

    suspend fun run() {
        // Captured before the try, so the finally block can post to it even when loading fails.
        val view = owner.recyclerView

        try {
            val start = SystemClock.elapsedRealtime()
            val pending = CollectionOps.toList(
                CollectionOps.toSet(
                    CollectionOps.combine(CollectionOps.toList(owner.visibleSectionIds), owner.sectionOrder)
                )
            )
            for (id in pending) {
                @Suppress("UNCHECKED_CAST")
                val tracks = withContext(
                    Dispatchers.IO,
                    ShelfCacheLoader(owner, id as Int, null, 1)
                ) as List<*>?
                if (tracks != null && id !in owner.pendingSections) {
                    owner.shelfItems[id] = tracks
                    // Gets the section's index in sectionOrder plus 2, so index 0 gives 2, and an
                    // id missing from sectionOrder gives -1 + 2 = 1.
                    owner.scheduleUpdate(owner.sectionOrder.indexOf(id) + 2)
                    owner.rebuildItems()
                }
                owner.visibleSections += id
                owner.loadVisibleShelves()
            }
            val ms = SystemClock.elapsedRealtime() - start
            DebugLog.writeLine("home.cache_ready", "view=${owner.viewId} shelves=${owner.sectionOrder.size} ms=$ms")
            owner.initialized = true
        } finally {
            // 无论加载成功与否都清除任务并刷新界面
            owner.attachJob = null
            view.post(ShelfRefreshTask(owner, 3))
        }
    }
}
