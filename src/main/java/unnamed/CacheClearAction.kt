package unnamed

import dev.belsara.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A main-screen action picked by kind: 0 gives the view that the mini player blurs behind itself;
 * 1 places the mini player again when it shows or hides; 2 empties the image cache (memory and
 * disk, off the main thread) and then refreshes the cache section and confirms; 3 goes back, as
 * the back arrow of a detail page.
 */
class CacheClearAction(private val activity: MainActivity, private val kind: Byte) : Task {
    override fun run(): Any {
        when (kind.toInt()) {
            0 -> return activity.blurTarget()
            1 -> activity.updatePlayerPosition(false)
            2 -> CoroutineScope(Dispatchers.Main).launch {
                withContext(Dispatchers.IO) { CacheMaintenanceJob(CacheMaintenanceJob.EVICT_ALL)() }
                activity.buildCacheSection()
                activity.showToast("图片缓存已清理")
            }
            3 -> activity.handleBackPress()
            else -> error("Unknown action $kind")
        }
        return Unit
    }
}
