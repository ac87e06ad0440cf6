/*
 * Runs playback loading as coroutines. The secondary constructor captures a loadItem call that
 * invoke later runs. loadItem resolves the stream off the main thread and drops the result once
 * the service's generation has moved on. It then builds the HTTP and media source factories and a
 * media item, hands it to the player and records the item in preferences. loadTargets fans target
 * loads into one channel, and loadEpisode binds an episode list on the main thread.
 */
package unnamed

import android.net.Uri
import dev.belsara.app.AudioPlaybackService
import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * Used as a one-argument suspend lambda whose invoke ignores its argument and returns Unit. Built
 * with the primary constructor, it has no body, so invoke does nothing.
 */
class PlaybackLoader() : suspend (Any?) -> Any? {
    private var body: (suspend () -> Unit)? = null

    /** The load that AudioPlaybackService starts; Java passes a null completion. */
    constructor(
        generation: Int,
        service: AudioPlaybackService,
        session: MediaCacheHolder,
        item: PlaybackItem,
        completion: Any?,
    ) : this() {
        body = { loadItem(generation, service, session, item) }
    }

    override suspend fun invoke(scope: Any?): Any? {
        body?.invoke()
        return Unit
    }

    suspend fun loadItem(
        generation: Int,
        service: AudioPlaybackService,
        session: MediaCacheHolder,
        item: PlaybackItem,
    ) {
        try {
            // Resolving may block, so it runs on the IO dispatcher; everything after it runs back
            // on the caller's dispatcher.
            val resolved = withContext(Dispatchers.IO) {
                session.resolveSource(service)
            }
            // A newer item was requested while the stream was resolving
            if (generation != service.generation) return
            session.listener = GenerationCallback(service, generation)
            val httpFactory = HttpSourceFactory()
            httpFactory.setHeaders(resolved.headers)
            httpFactory.connectTimeoutMs = 15000
            // Live lines get a 90 s read timeout instead of 20 s, and connecting is capped at 15 s
            // in both cases.
            httpFactory.readTimeoutMs = if (item.line.live) 90000 else 20000
            val sourceFactory = SourceFactory(service)
            val dataSourceFactory = ContextDataSourceFactory(service, httpFactory)
            sourceFactory.dataSourceFactory = dataSourceFactory
            val loader = sourceFactory.loader
            // Cached factories belong to the previous data source factory
            if (dataSourceFactory !== loader.dataSourceFactory) {
                loader.dataSourceFactory = dataSourceFactory
                loader.suppliers.clear()
                loader.factories.clear()
            }
            val clipping = ClippingBuilder()
            val drm = DrmBuilder()
            val streamKeys = Collections.emptyList<Any>()
            val subtitles = ImmutableArrayList.EMPTY
            val live = LiveBuilder()
            val request = RequestInfo.EMPTY
            val uri = resolved.url?.let { Uri.parse(it) }
            val mediaId = item.key
            val metadataBuilder = MetadataBuilder()
            metadataBuilder.title = item.title
            // Artwork is set only for a poster starting with http; any other value leaves the
            // artwork URI null.
            val poster = item.poster.takeIf { it.startsWith("http") }
            metadataBuilder.artworkUri = poster?.let { Uri.parse(it) }
            val metadata = DefaultMetadata(metadataBuilder)
            val mimeType = if (!resolved.mimeType.isBlank()) resolved.mimeType else null
            Checks.checkState(drm.licenseUri == null || drm.uuid != null)
            val local = if (uri != null) {
                LocalConfiguration(
                    uri,
                    mimeType,
                    if (drm.uuid != null) DrmConfig(drm) else null,
                    null,
                    streamKeys,
                    null,
                    subtitles,
                    -9223372036854775807L,
                )
            } else {
                null
            }
            val mediaItem = EngineMediaItem(mediaId, ClippingSettings(clipping), local, LiveSettings(live), metadata, request)
            val player = service.player
            val source = sourceFactory.createMediaSource(mediaItem)
            val startPosition = service.initialPosition
            player.checkThread()
            val sources = Collections.singletonList(source)
            player.checkThread()
            // The single-source list is handed over with the service's initial position. The
            // player is then prepared, and play-when-ready is copied from the service.
            player.replaceSources(sources, 0, startPosition, false)
            service.player.prepare()
            service.player.setPlayWhenReady(service.playWhenReady)
            val id = item.selection
            // Only an item with a selection is recorded: its identity as JSON, plus its key,
            // title, poster and live flag.
            if (id != null) {
                service.preferences.edit()
                    .putString("identity", id.toJson())
                    .putString("key", item.key)
                    .putString("title", item.title)
                    .putString("poster", item.poster)
                    .putBoolean("live", item.line.live)
                    .apply()
            }
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so a cancelled load ends the coroutine instead of being
            // reported as a playback error.
            throw cancellation
        } catch (failure: Exception) {
            // A failure from a superseded load is dropped so it cannot overwrite the newer item's
            // state.
            if (generation != service.generation) return
            service.transitioning = false
            service.playWhenReady = false
            // The error's message replaces the current title, and play-when-ready is cleared
            // before the state is published.
            service.currentTitle = CommonUtils.buildErrorInfo(failure).message
            service.publishState()
        }
    }

    /**
     * Each call decrements the shared counter exactly once, even when the index or the target load
     * fails. The counter must therefore start at the number of calls sharing the channel, and the
     * call that reaches zero closes it.
     */
    suspend fun loadTargets(
        targets: Array<PlaybackTarget>,
        index: Int,
        eliminated: AtomicInteger,
        callback: SendChannel<Any?>,
    ) {
        try {
            val target = targets[index]
            target.load(TargetCallbackWrapper(callback, index))
        } finally {
            // The last finished target closes the callback
            if (eliminated.decrementAndGet() == 0) {
                callback.close()
            }
        }
    }

    /**
     * The title comes from the source at index, which must be a LinkEntry. Binding runs on the
     * main dispatcher, immediately when already there.
     */
    suspend fun loadEpisode(
        activity: PlayerActivity,
        channel: ChannelItem,
        index: Int,
        items: List<*>,
    ): Any? {
        val title = (channel.sources[index] as LinkEntry).title
        return withContext(Dispatchers.Main.immediate) {
            activity.bindEpisode(title, items)
        }
    }
}
