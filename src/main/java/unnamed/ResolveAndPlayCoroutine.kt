package unnamed

import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ResolveAndPlayCoroutine(private val session: CatalogueHolder<Any?>, private val source: ChannelItem, private val position: Int, private val activity: PlayerActivity) {
    suspend fun resolve(): Boolean {
        val resolved =
            withContext(Dispatchers.IO, SourceResolveBlock(source, position, null)) ?: return false
        // Live and audio sources are rejected before any key is built.
        if (resolved.live || resolved.audio) return false
        // Continues only with a manifest or a URL starting with "http".
        if (TextUtils2.isBlankOrNull(resolved.manifest) && !resolved.url.startsWith("http")) return false
        // The session receives the key even when the lookup below finds no entry.
        val key = PreloadCache.register(resolved).also { session.value = it }
        val entry = PreloadCache.get(key) ?: return false
        if (!entry.shouldProxy()) return false
        return withContext(
            Dispatchers.IO,
            BackgroundJob(entry, activity, null, 21)
        ) as Boolean
    }
}
