package unnamed

import dev.belsara.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A main-screen action picked by kind: 2 empties the image cache (memory and disk, off the main
 * thread) and then refreshes the cache section and confirms; 3 goes back, as the back arrow of a
 * detail page.
 */
class CacheClearAction(private val activity: MainActivity, private val kind: Byte) : Task {
    override fun run(): Any {
        when (kind.toInt()) {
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
