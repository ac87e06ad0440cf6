package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SubtitleView2.loadItems(
    epoch: Long,
    count: Int,
    items: List<Subtitle2Item?>,
    scale: Float
) {
    // Layout runs off the main thread. The generation check below discards results from older
    // loads.
    val next = withContext(Dispatchers.Default) {
        this@loadItems.layoutItems(
            count = count,
            items = items,
            scale = scale,
        )
    }
    // Drop the result if a newer load has started meanwhile
    if (epoch == generation) {
        visibleItems = next
        invalidate()
    }
}
