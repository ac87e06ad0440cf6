/*
 * Refreshes the discover home screen. refresh reads the current result and the settings
 * generation, then loads the targeted categories on the IO dispatcher. It merges the loaded data
 * with the old result through mergeResults, stores the merge on home.state and shows it.
 * mergeResults rebuilds the sections in the fixed order of DiscoverCategories.CATEGORIES and picks
 * the pinned items from the new or the old data. On failure, existing content is kept where there
 * is any, and the finally block always clears the loading indicators.
 */
package unnamed

import android.view.View
import dev.belsara.app.MainActivity
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Top-level: merge API results into existing pools for targeted categories
fun mergeResults(
    existing: SearchQuery?,
    targeted: Set<String>?,
    api: SearchQuery,
    isForce: Boolean,
): SearchQuery {
    // Sections are keyed by HomeSection.key. When two sections share a key, the last one wins.
    val oldItems = (existing?.sections ?: emptyList<Any?>()).associateBy { (it as HomeSection).key }
    val newItems = api.sections.associateBy { (it as HomeSection).key }

    val mergedItems = mutableListOf<HomeSection>()
    DiscoverCategories.CATEGORIES.forEach { cat ->
        val key = (cat as Pair2<*, *>).second as String
        // A category outside targeted is dropped even if the old result had it. A null targeted
        // makes every category eligible. An eligible key uses the new section, and falls back to
        // the old one only when forcing or when the key is in api.failures; otherwise a key
        // missing from api is dropped.
        val useApi = targeted == null || key in targeted
        val entry: HomeSection? = when {
            useApi ->
                (newItems[key] ?: if (isForce || key in api.failures) oldItems[key] else null) as HomeSection?
            else -> null
        }
        if (entry != null) {
            mergedItems.add(entry)
        }
    }

    // Old items are kept when trending failed and old items exist. Otherwise new items are used if
    // there are any, and old items if not.
    val pinned = when {
        api.failures.contains("trending") &&
                existing?.items.orEmpty().isNotEmpty() -> existing?.items.orEmpty()
        api.items.isNotEmpty() -> api.items
        else -> existing?.items.orEmpty()
    }

    return SearchQuery(pinned, mergedItems, api.stale, api.failures)
}

class RefreshCategoriesCoroutine(
    private val home: HomeView,
    private val targeted: Set<String>?,
    private val isForce: Boolean,
) : (Any?, Any?) -> Any? {
    // Started as a coroutine body: runs refresh with the given completion.
    override fun invoke(first: Any?, second: Any?): Any? {
        // The second argument serves as the continuation, and the first is ignored.
        val body: suspend () -> Unit = { refresh() }
        @Suppress("UNCHECKED_CAST")
        return body.startCoroutineUninterceptedOrReturn(second as kotlin.coroutines.Continuation<Unit>)
    }

    suspend fun refresh() {
        try {
            val existing = home.state.result
            // The generation is read before loading, so the value recorded is the one from when
            // the load started.
            val revision = (home.context as MainActivity).cacheSetting.current.generation
            val api = withContext(Dispatchers.IO) {
                // Without a saved choice every category is loaded.
                val keys = targeted ?: DiscoverCategories.CATEGORIES.map { (it as Pair2<*, *>).second as String }.toSet()
                PlayerPrepareCoroutine(home, keys, existing, isForce).runDetailLoad() as SearchQuery
            }
            val merged = mergeResults(existing, targeted, api, isForce)
            home.state.result = merged
            home.state.targetedCategories = targeted
            // A stale result still replaces the shown content, but it leaves refreshedAt and
            // settingsRevision unchanged.
            if (!api.stale) {
                home.state.refreshedAt = System.currentTimeMillis()
                home.state.settingsRevision = revision
            }
            home.showContent(merged)
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine ends normally. The finally block still
            // runs.
            if (e is CancellationException) throw e
            // With nothing shown yet, the error view appears. Otherwise existing content stays, a
            // message string is set on query, and row 1 is redrawn.
            if (home.state.result == null) {
                home.showErrorView()
            } else {
                home.query = "刷新失败，显示已有内容"
                home.adapter.notifyItemChanged(1)
            }
        } finally {
            home.loading = false
            home.refreshLayout.setRefreshing(false)
            home.progressBar.visibility = View.GONE
            // Row 1 and the last row are redrawn only when there is content to show.
            if (home.state.result != null) {
                home.adapter.notifyItemChanged(1)
                home.adapter.notifyItemChanged(home.adapter.itemCount - 1)
            }
        }
    }
}
