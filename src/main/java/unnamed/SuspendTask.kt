package unnamed

import dev.belsara.app.AudioPlayerActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.coroutineContext

/**
 * Bodies of several coroutines, picked by [kind]. They run on the captured [target]; kind 12 also
 * on [second].
 */
class SuspendTask(val kind: Byte, var target: Any?) : suspend (Any?) -> Any? {
    /** The second captured value of the kinds that take two (kind 12: the guide sheet's renderer). */
    var second: Any? = null

    // The form Java callers use: the coroutine that runs the body supplies the continuation.
    constructor(target: Any?, completion: Any?, kind: Byte) : this(kind, target)

    constructor(target: Any?, second: Any?, completion: Any?, kind: Byte) : this(kind, target) {
        this.second = second
    }

    override suspend fun invoke(value: Any?): Any? {
        // Any kind outside 0 to 13 falls through to the last branch and casts target to
        // EpisodeDetailView.
        return when (kind.toInt()) {
            0 -> {
                val fetcher = target as ArtworkSection
                val media = fetcher.listener
                fetcher.imageLoader.fetch(media.mediaType, media.titleId)
            }
            1 -> {
                val customView = target as LiveStatusView
                // Collecting a StateFlow never completes normally, so this branch suspends until
                // the coroutine is cancelled.
                val binder = StateBinder(customView, 1)
                PlaybackController.dataHolder.collect { binder.process(it) }
            }
            2 -> {
                val activity = target as AudioPlayerActivity
                val binder = StateBinder(activity, 2)
                PlaybackController.dataHolder.collect { binder.process(it) }
            }
            3 -> {
                // Runs queued writes one by one; a failing write is logged and skipped.
                for (write in RecentWriteQueue.channel) {
                    try {
                        write.perform()
                    } catch (e: Exception) {
                        DebugLog.logError("audio.recent_write", "", e)
                    }
                }
                Unit
            }
            4 -> {
                val callback = target as PlayCallback
                (callback.pending as Deferred<*>).await()
                // Returns true only once the pending work has completed; a failure there
                // propagates instead.
                true
            }
            5 -> {
                val detail = target as MediaDetailView
                detail.callbacks.fetchEpisodes(detail.item.titleId, detail.selectedSeason)
            }
            6 -> {
                val artwork = target as DownloadListView
                // The IO task's result is a byte count. Dividing by 2^30 gives GiB, so 5368709120
                // bytes shows as 5.0.
                val bytes = (withContext(Dispatchers.IO) { DownloadRecoveryJob(artwork, null, 1.toByte()).invokeSuspend(Unit) } as Number).toLong()
                // Locale.ROOT keeps the decimal separator a dot whatever the device locale.
                artwork.statusText = String.format(Locale.ROOT, "可用 %.1f GB", bytes / 1073741824.0)
                artwork.updateSummary()
                Unit
            }
            7 -> {
                val view = target as HomeSectionFetcher
                view.invoke()
            }
            8 -> {
                val session = target as MediaProxySession
                // toList fixes the awaited jobs to those present now; jobs added later are not
                // waited for.
                ListUtils.awaitAll(session.jobs.snapshot().toList())
                Unit
            }
            9 -> {
                val source = target as StreamSource
                // A stream that can't be probed (null) plays from its own address, as in resolveMedia.
                MediaResolver.resolve(source) ?: source
            }
            10 -> {
                val handle = target as TaskHandle
                handle.start()
                Unit
            }
            11 -> {
                val state = target as PlayerSession
                state.player.execute()
                Unit
            }
            12 -> {
                val manager = target as XmltvProgrammeCache
                // The programme guide sheet is redrawn whenever the count of running guide
                // fetches changes, that is when a guide starts or ends loading, and whenever a
                // reminder is set or cancelled. Collecting never completes, so this runs until the
                // sheet's job is cancelled.
                coroutineScope {
                    launch { M3uReminderManager.reminderVersion.collect(MainTask(second, 8)) }
                    manager.activeCount.collect(MainTask(second, 8))
                }
            }
            13 -> {
                val recovery = target as DownloadRecoveryJob
                recovery.invokeSuspend(Unit)
            }
            else -> {
                val epVm = target as EpisodeDetailView
                // The outside scores of the title (Douban and Rotten Tomatoes).
                val loaded = (epVm.loadRating as SuspendWrapper).invoke() as RatingScores
                // Stops here if cancelled while loading, so a dropped view never gets a rating
                // set.
                coroutineContext.ensureActive()
                val rating = epVm.playbackSource.ratingFormatter
                var usedTitle = rating.tomato
                // A blank stored score falls back to the freshly loaded one.
                if (usedTitle.isBlank()) {
                    usedTitle = loaded.tomato
                }
                epVm.setRating(RatingScores(rating.douban, usedTitle).format(epVm.displayGroup, epVm.displayRange))
                // Set only after setRating, so a true flag means a rating has been applied.
                epVm.ratingLoaded = true
                Unit
            }
        }
    }
}
