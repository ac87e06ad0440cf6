package unnamed

import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Warms up episode [targetIndex] of [episode]: resolves its source, registers a media session
 * for it in the preload cache under [handle] and waits until the session is ready. True when the
 * session came up without an error; the caller limits the time and releases the entry.
 */
class PreloadFetch(
    private val handle: PreloadHandle,
    private val episode: ChannelItem,
    private val targetIndex: Int,
    private val activity: PlayerActivity,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val source = withContext(Dispatchers.IO) {
            activity.resolveEpisode(episode, targetIndex, true, false)
        } ?: return false
        // Only sources that play through a media session can be warmed ahead of time.
        if (!source.isPreloadable()) return false
        handle.id = PreloadCache.put(source)
        val prepared = PreloadCache.take(handle.id) ?: return false
        withContext(Dispatchers.IO) { prepared.awaitReady(activity) }
        return !prepared.failed && prepared.error.isBlank()
    }
}
