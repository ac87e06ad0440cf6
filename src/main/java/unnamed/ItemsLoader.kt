package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The job that lays out a SubtitleView2's comments for one load; epoch is the view's generation
 * when the load started.
 */
class ItemsLoader(
    private val epoch: Long,
    private val view: SubtitleView2,
    private val count: Int,
    private val items: List<DanmakuComment?>,
    private val scale: Float,
) : suspend (Any?) -> Unit {
    /** scope is the SubtitleView2 job that runs this load; the layout does not need it. */
    override suspend fun invoke(scope: Any?) {
        view.loadItems(epoch, count, items, scale)
    }
}

private suspend fun SubtitleView2.loadItems(
    epoch: Long,
    count: Int,
    items: List<DanmakuComment?>,
    scale: Float
) {
    // Layout runs off the main thread. The generation check below discards results from older
    // loads.
    val next = withContext(Dispatchers.Default) {
        this@loadItems.layoutItems(count, items, scale)
    }
    // Drop the result if a newer load has started meanwhile
    if (epoch == generation) {
        visibleItems = next
        invalidate()
    }
}
