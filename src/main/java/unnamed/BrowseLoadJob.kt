package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Applies one fetched page to the browse list, then resets loading state only if this coroutine is
 * still the active load.
 */
private suspend fun MovieBrowseView.loadMovies(
    scope: CoroutineScope,
    reset: Boolean,
    forced: Boolean,
    keepScroll: Boolean,
    target: Int
) {
    try {
        val snapshot = withContext(Dispatchers.IO) {
            fetchPage(forced)
        }
        // Stops a cancelled load before it changes the list.
        scope.ensureActive()
        // 只追加当前列表中尚未出现的条目。
        val oldCount = memory.items.size
        // An item's key is its source joined with its id, so equal ids from different sources both
        // stay.
        val known = memory.items.map { it.source + it.id }.toSet()
        val appended = snapshot.items
            .filterNot { item -> (item.source + item.id) in known }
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
        loadFailed = true
        countText.text = "影视资料暂不可用 · 点此重试"
    } finally {
        if (loadJob == scope.coroutineContext[Job]) {
            // 只有当前请求可以解除 loading 状态。
            loading = false
            pullLayout.isRefreshing = false
            loadJob = null
            // The generation is read now so the posted restore can tell whether a newer load has
            // started.
            val gridGeneration = browseRestoreGeneration
            gridView.post {
                browseRestoreActive(gridGeneration, reset, keepScroll, target)
            }
        }
    }
}

private suspend fun SearchResultsView.loadResults(
    scope: CoroutineScope,
    reset: Boolean,
    forced: Boolean,
    keepScroll: Boolean,
    target: Int
) {
    try {
        val result = withContext(Dispatchers.IO) {
            fetchPage(forced)
        }
        scope.ensureActive()
        // 只追加 id 尚未出现的条目。
        val oldCount = state.items.size
        val appended = result.items
            .filter { item -> state.items.none { active -> active.id == item.id } }
        state.items.addAll(appended)
        state.page++
        state.hasMore = result.hasMore && state.items.size > oldCount
        resultAdapter.notifyItemRangeInserted(oldCount, state.items.size - oldCount)
        statusText.text = if (state.items.isEmpty()) {
            "没有找到内容"
        } else {
            "${state.items.size} 部 · " + (if (state.hasMore) "点击或上滑加载更多" else "已全部加载")
        }
        statusText.setOnClickListener { onStatusClick() }
    } catch (error: CancellationException) {
        throw error
    } catch (e: Exception) {
        loadFailed = true
        val error = classifyError(e)
        state.error = error
        // The detail is set only for ApiException and is null otherwise.
        state.errorDetail = (e as? ApiException)?.detail
        showError(error)
    } finally {
        if (loadJob == scope.coroutineContext[Job]) {
            // 只有当前请求可以解除 loading 状态。
            loading = false
            loadJob = null
            val gridGeneration = browseRestoreGeneration
            resultGrid.post {
                browseRestoreActive(gridGeneration, reset, keepScroll, target)
            }
        }
    }
}
