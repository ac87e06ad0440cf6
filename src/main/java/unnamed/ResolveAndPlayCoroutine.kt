package unnamed

import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Warms up the line at [position] of an episode queue (EpisodePreloader): true once its media
 * session is served through the local proxy; [session] gets the preload entry's id to release.
 */
class ResolveAndPlayCoroutine(private val session: PreloadHandle, private val source: ChannelItem, private val position: Int, private val activity: PlayerActivity) :
    suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = resolve()

    suspend fun resolve(): Boolean {
        val resolved =
            withContext(Dispatchers.IO, SourceResolveBlock(source, position, null)) ?: return false
        // Live and audio sources are rejected before any key is built.
        if (resolved.live || resolved.audio) return false
        // Continues only with a manifest or a URL starting with "http".
        if (TextUtils2.isBlankOrNull(resolved.manifest) && !resolved.url.startsWith("http")) return false
        // The session receives the key even when the lookup below finds no entry.
        val key = PreloadCache.register(resolved).also { session.id = it }
        val entry = PreloadCache.get(key) ?: return false
        if (!entry.shouldProxy()) return false
        return withContext(
            Dispatchers.IO,
            BackgroundJob(entry, activity, null, 21)
        ) as Boolean
    }
}
