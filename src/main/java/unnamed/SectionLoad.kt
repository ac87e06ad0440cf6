package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The job of one section of an immersive audio home (BrowseHomeView.loadSections): it loads the
 * section's first page through [cache] and stores it under [index], unless a newer generation has
 * started meanwhile. [refresh] bypasses the cache; [policy] is the cache policy the rows are kept
 * under.
 */
class SectionLoad(
    private val refresh: Boolean,
    private val cache: RowCache?,
    private val generation: Int,
    private val view: BrowseHomeView,
    private val policy: ExpirySnapshot?,
    private val index: Int,
    private val section: ActionTarget,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.pageLoadCoroutine(refresh, cache, generation, view, policy, index, section)
    }
}
