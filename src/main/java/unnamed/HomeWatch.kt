package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Follows, for an immersive audio home, the list that its pinned row shows: kind 1 hands every
 * value of [BrowseHomeView.playCategoryAt] to the row's binder (StateBinder kind 0) until the
 * home is detached and the job cancelled.
 */
class HomeWatch(private val view: BrowseHomeView, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val source = view.playCategoryAt ?: return
        source.collect(StateBinder(view, 0))
    }
}
