package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * The body of a browse screen's page load: kind 0 loads a page of the movie wall
 * (MovieBrowseView), kind 1 a page of a rule site's catalogue (BrowseView). [reset] asks for a
 * fresh list, [forced] for the first page, [keepScroll] tells that a restore was active when the
 * load began and [target] is the screen's restore count at that time. Java builds it with a null
 * completion; the coroutine that runs it hands itself over as the scope.
 */
class BrowseLoadJob(
    private val target: Any?,
    private val reset: Boolean,
    private val forced: Boolean,
    private val keepScroll: Boolean,
    private val generation: Int,
    completion: Any?,
    private val kind: Byte,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        val scope = value as ResultProvider
        when (kind.toInt()) {
            0 -> (target as MovieBrowseView).loadMovies(scope, reset, forced, keepScroll, generation)
            else -> (target as BrowseView).loadResults(scope, reset, forced, keepScroll, generation)
        }
        return Unit
    }
}

/**
 * Applies one fetched page to the browse list, then resets loading state only if this coroutine is
 * still the active load.
 */
private suspend fun MovieBrowseView.loadMovies(
    scope: ResultProvider,
    reset: Boolean,
    forced: Boolean,
    keepScroll: Boolean,
    target: Int
) {
    try {
        val snapshot = withContext(Dispatchers.IO) {
            LayoutRefresher().refreshFeed(this@loadMovies, forced) as CatalogPage
        }
        // Stops a cancelled load before it changes the list.
        coroutineContext.ensureActive()
        // 只追加当前列表中尚未出现的条目。
        val oldCount = memory.items.size
        // An item's key is its media type joined with its id, so a film and a series with the same
        // id both stay.
        val known = memory.items.map { (it as CatalogTitle).mediaType + it.titleId }.toSet()
        val appended = snapshot.items
            .filterNot { item -> ((item as CatalogTitle).mediaType + item.titleId) in known }
        memory.items.addAll(appended)
        memory.page = snapshot.page
        memory.hasMore = snapshot.hasMore

        // 服务端提示还有更多但本次没有新增条目时，视为已到末尾。
        exhausted = memory.hasMore && memory.items.size == oldCount
        // Only the new tail is announced, and the count may be zero.
        gridView.adapter?.notifyItemRangeInserted(oldCount, memory.items.size - oldCount)
        countText.text = when {
            memory.items.isEmpty() -> "没有符合条件的影片"
            snapshot.offline -> "${memory.items.size} 部 · 离线缓存"
            snapshot.hasMore -> "${memory.items.size} 部 · 上滑加载更多"
            else -> "${memory.items.size} 部 · 已加载全部"
        }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the generic catch below cannot treat it as a failure.
        throw error
    } catch (_: Exception) {
        reloadPending = true
        countText.text = "影视资料暂不可用 · 点此重试"
    } finally {
        if (loadJob == scope.getResult()[DrawableFactory.Key]) {
            // 只有当前请求可以解除 loading 状态。
            loading = false
            pullRefresh.setRefreshing(false)
            loadJob = null
            // The generation is read now so the posted restore can tell whether a newer load has
            // started.
            val gridGeneration = browseRestoreGeneration
            gridView.post(BrowseRestoreTask(this, gridGeneration, reset, keepScroll, target, 0))
        }
    }
}

private suspend fun BrowseView.loadResults(
    scope: ResultProvider,
    reset: Boolean,
    forced: Boolean,
    keepScroll: Boolean,
    target: Int
) {
    try {
        val result = withContext(Dispatchers.IO) {
            LayoutRefresher().refreshBrowse(this@loadResults, forced) as SearchResult
        }
        coroutineContext.ensureActive()
        // 只追加 id 尚未出现的条目。
        val oldCount = state.items.size
        val appended = result.items
            .filter { item -> state.items.none { active -> (active as MediaEntry).id == (item as MediaEntry).id } }
        state.items.addAll(appended)
        state.page++
        state.hasMore = result.hasMore && state.items.size > oldCount
        gridAdapter.notifyItemRangeInserted(oldCount, state.items.size - oldCount)
        statusText.text = if (state.items.isEmpty()) {
            "没有找到内容"
        } else {
            "${state.items.size} 部 · " + (if (state.hasMore) "点击或上滑加载更多" else "已全部加载")
        }
        statusText.setOnClickListener(StatusClickListener(this, 1))
    } catch (error: CancellationException) {
        throw error
    } catch (e: Exception) {
        hasMore = true
        val error = CommonUtils.buildErrorInfo(e)
        state.error = error
        // The check page is set only for VerificationRequiredException and is null otherwise.
        state.verifyUrl = (e as? VerificationRequiredException)?.baseUrl
        showError(error)
    } finally {
        if (loadTask == scope.getResult()[DrawableFactory.Key]) {
            // 只有当前请求可以解除 loading 状态。
            loading = false
            loadTask = null
            val gridGeneration = browseRestoreGeneration
            grid.post(BrowseRestoreTask(this, gridGeneration, reset, keepScroll, target, 2))
        }
    }
}
