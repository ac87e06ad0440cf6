package unnamed

import android.view.View
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Top-level: merge API results into existing pools for targeted categories
fun mergeResults(
    existing: SearchQuery?,
    targeted: Set<String>?,
    api: SearchQuery,
    isForce: Boolean,
): SearchQuery {
    // Items are keyed by jcardsArticle; if two items share a key, the later one wins.
    val oldItems = (existing?.items ?: emptyList()).associateBy { it.jcardsArticle }
    val newItems = api.items.associateBy { it.jcardsArticle }

    val mergedItems = mutableListOf<WebTravelPath>()
    // The output follows CATEGORIES order, and keys not listed there are dropped.
    DiscoverCategories.CATEGORIES.forEach { cat ->
        val key = cat.key as String
        val useApi = targeted == null || key in targeted
        val entry: WebTravelPath? = when {
            // A missing API item falls back to the old one only when forced or when the API lists
            // the category; untargeted categories are left out.
            useApi ->
                newItems[key] ?: if (isForce || key in api.categories) oldItems[key] else null
            else -> null
        }
        if (entry != null) {
            mergedItems.add(entry)
        }
    }

    // If the API reports "trending" and pinned items already exist, those are kept in place of
    // api.pinned.
    val pinned = when {
        api.categories.contains("trending") &&
                existing?.pinned.orEmpty().isNotEmpty() -> existing?.pinned.orEmpty()
        api.pinned.isNotEmpty() -> api.pinned
        else -> existing?.pinned.orEmpty()
    }

    return SearchQuery(pinned, mergedItems, api.hasMore, api.categories)
}

class RefreshCategoriesCoroutine(
    private val home: HomeView,
    private val targeted: Set<String>?,
    private val isForce: Boolean,
) {
    suspend fun refresh() {
        try {
            val existing = home.state.result
            // The revision is captured before the fetch, so a settings change during the fetch is
            // not recorded as refreshed.
            val revision = (home.settings.current as SettingsSnapshot).values.revision
            val api = withContext(Dispatchers.IO) {
                ClientConfig.fetch(
                    existing,
                    targeted,
                    isForce,
                )
            }
            val merged = mergeResults(existing, targeted, api, false)
            home.state.result = merged
            home.state.targetedCategories = targeted
            // The timestamp and revision are stored only once no more pages remain.
            if (!api.hasMore) {
                home.state.refreshedAt = System.currentTimeMillis()
                home.state.settingsRevision = revision
            }
            home.showContent(merged)
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still cancels instead of showing an error.
            if (e is CancellationException) throw e
            if (home.state.result == null) {
                home.showError()
            } else {
                home.query = "刷新失败，显示已有内容"
                home.adapter.notifyItemChanged(1)
            }
        } finally {
            // This runs after success, failure and cancellation, so the loading indicators always
            // clear.
            home.loading = false
            home.refreshLayout.isRefreshing = false
            home.progressBar.visibility = View.GONE
            if (home.state.result != null) {
                home.adapter.notifyItemChanged(1)
                home.adapter.notifyItemChanged(home.adapter.itemCount - 1)
            }
        }
    }
}
