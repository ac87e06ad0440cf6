package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The body that WebPageLoader2 runs on the main thread for one load: the page of url, shown to the
 * user when interactive (a site check), or the first playable video of it when video. Its result
 * is the FetchResult that WebPageLoader.runLoad resumes with. completion is unused.
 */
class WebPageFetchTask(
    private val loader: WebPageLoader2,
    private val source: WebRule,
    private val refresh: Boolean,
    private val interactive: Boolean,
    private val video: Boolean,
    private val url: String,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        WebPageLoader.runLoad(scope, loader, source, refresh, interactive, video, url)
}
