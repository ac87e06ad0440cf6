/*
 * Runs one search for a channel state and shows the outcome in a results view. run holds the
 * view's pool permit while it loads a page under a 12-second limit, drops duplicate entries and
 * keeps five; any failure other than cancellation becomes a Failure. State is written and a
 * refresh posted only while generation still equals the view's searchGeneration, so only the
 * newest search publishes.
 */
package unnamed

import java.net.SocketTimeoutException
import java.util.HashSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

class SearchJob(
    private val view: SearchResultsView,
    private val generation: Int,
    private val state: ChannelState,
    private val query: String,
    private val allowCache: Boolean
) : suspend (Any?) -> Any? {
    // The form Java callers use: the coroutine that runs the body supplies the continuation.
    constructor(view: SearchResultsView, generation: Int, state: ChannelState, query: String, allowCache: Boolean, completion: Any?) :
        this(view, generation, state, query, allowCache)

    // The coroutine hands itself over as the body's scope.
    override suspend fun invoke(value: Any?): Any? {
        run(value as ResultProvider)
        return Unit
    }

    suspend fun run(scope: ResultProvider) {
        val active = view.activeJobs
        try {
            val lock = view.viewPool
            val outcome = try {
                lock.acquire()
                try {
                    // A timeout yields null, which is turned into SocketTimeoutException so it is
                    // reported like any other failure.
                    val candidate = withTimeoutOrNull(12_000) {
                        SeriesLoadCoroutine(state, query, allowCache, null, 1).run()
                    } as ContentPage? ?: throw SocketTimeoutException("搜索超时")
                    // Drop entries whose id (or link, or title) was already seen
                    val dedup = HashSet<String>()
                    val deduped = candidate.items.filter { entry ->
                        entry as MediaEntry
                        // add returns false for a key already seen, so only the first entry per
                        // key is kept. For example, ids a, a, b keep the first a and b. A blank id
                        // falls back to link, then title.
                        dedup.add(entry.id.ifBlank { entry.link }.ifBlank { entry.title })
                    }
                    // more is true when over five unique entries remain, as seven gives five
                    // items, or when the page reports hasMore.
                    SizeSpec2(
                        page = candidate,
                        items = deduped.take(5),
                        more = deduped.size > 5 || candidate.hasMore == true
                    )
                } finally {
                    // Released in finally, so a timeout or error never keeps the permit.
                    lock.release()
                }
            } catch (t: CancellationException) {
                throw t
            } catch (t: Exception) {
                Failure(t)
            }
            MediaUtils.cancelChildren(scope)
            // Only publish results of the latest search
            if (generation == view.searchGeneration) {
                // On a failure page is null, so source is cleared, entries become empty and
                // enabled becomes false.
                val page = outcome as? SizeSpec2
                state.source = page?.page
                state.entries = page?.items ?: emptyList<Any?>()
                state.enabled = page?.more ?: false
                state.title = (outcome as? Failure)?.cause?.let {
                    val cause = it
                    // The missing-content-source message is shown unchanged; any other cause is
                    // shown through CommonUtils.buildErrorInfo.
                    if (cause is IllegalStateException && cause.message == "请先配置内容源") "请先配置内容源" else CommonUtils.buildErrorInfo(
                        cause
                    ).message
                }
                state.hidden = false
                val refresh = view.refreshTask
                // Removing before posting leaves at most one pending run of this refresh task.
                view.removeCallbacks(refresh)
                view.postOnAnimation(refresh)
            }
        } finally {
            // The entry is removed only if it still matches this scope's element under
            // DrawableFactory.Key, so a newer search's entry is kept.
            if (active[state] == scope.getResult()[DrawableFactory.Key]) active.remove(state)
        }
    }
}
