/*
 * Holds coroutine bodies for browsing and audio playback. loadBrowseItems fetches a source module
 * on the IO dispatcher, picks a catalog or search page, and either fills inline home sections or
 * hands off to loadPage. A generation number shared with the view discards results from stale
 * loads. playbackTick runs in the audio service once a second, gating on the release clock,
 * publishing state and saving position; PlaybackCoroutine wraps it as a suspend function.
 */
package unnamed

import android.content.Intent
import android.view.View
import dev.belsara.app.AudioPlaybackService
import dev.belsara.app.ReleaseNoticeActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope

suspend fun CoroutineScope.loadBrowseItems(view: BrowseHomeView, generation: Int) {
    val refreshTask = view.scrollRestoreTask
    val listAdapter = view.listAdapter
    val inlineMode = view.immersiveAudioBrowse
    val name = view.sourceName
    val emptyText = view.emptyView
    try {
        val loaded = withContext(Dispatchers.IO) { view.sourceRepository.getModule(view.sourceId) }
        ensureActive()
        // A newer load has started in the meantime
        if (generation != view.loadGeneration) return
        // An explicit filter wins; otherwise a blank name selects the first video module and a
        // non-blank name selects the manifest's search page.
        val query = view.sourceFilter
            ?: if (name.isNullOrBlank()) loaded.manifest.videoModules.firstOrNull() as Catalog? else loaded.manifest.search
        view.currentPage = query
        // currentPage is already assigned, possibly null, before this check throws into the catch
        // below.
        checkNotNull(query) { if (name.isNullOrBlank()) "该源没有目录" else "该源没有搜索功能" }
        val params = view.filterParams
        view.selectedFilters = view.supportedFilters(query, params ?: view.sourceConfig)
        view.loadJob = null
        if (inlineMode) {
            emptyText.visibility = View.GONE
            @Suppress("UNCHECKED_CAST")
            view.homeSections = ControlUtils.flattenSettings(loaded.manifest) as List<ActionTarget>
            view.homeLayout = view.pageProvider?.run() as RowCache?
            for (index in view.homeSections.indices) {
                val items = view.homeLayout?.getRows(index)
                if (items != null) view.sectionResults[index] = items
            }
            listAdapter.notifyDataSetChanged()
            view.loadSections()
            return
        }
        view.loadPage(false)
    } catch (e: CancellationException) {
        // Clears loadJob only while this load is still current, so a newer load's job is left
        // alone.
        if (generation == view.loadGeneration) view.loadJob = null
        throw e
    } catch (e: Exception) {
        // Failures from stale loads are dropped; the current one is shown in emptyView, which is
        // visible only in inline mode.
        if (generation == view.loadGeneration) {
            view.loadFailure = CommonUtils.buildErrorInfo(e)
            emptyText.visibility = if (inlineMode) View.VISIBLE else View.GONE
            emptyText.text = view.loadFailure!!.message
            view.loadJob = null
            listAdapter.notifyDataSetChanged()
            view.browseRefresh.refreshing = false
            // Removing first keeps at most one pending copy of the task after the post.
            view.removeCallbacks(refreshTask)
            view.post(refreshTask)
        }
    }
}

suspend fun loadFrom(loader: ItemLoader, request: LoadRequest, position: Int) = loader.load(request, position)

suspend fun CoroutineScope.playbackTick(service: AudioPlaybackService) {
    var ticks = 0
    while (isActive) {
        delay(1000)
        // On a failed clock check, position is saved, playback paused, the load cancelled and the
        // service stopped; the notice opens only for EXPIRED.
        if (!ReleaseClock.INSTANCE.isValid(service)) {
            Logger2.d(
                "audio.release_gate",
                "status=${ReleaseClock.INSTANCE.checkClock(service)}"
            )
            service.savePosition()
            service.player.playWhenReady = false
            service.loadJob?.cancel(null)
            if (ReleaseClock.INSTANCE.checkClock(service) == TokenValidity.EXPIRED) {
                service.startActivity(
                    Intent(service, ReleaseNoticeActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
            }
            service.stopSelf()
            break
        }
        val current = service.currentItem
        val livePlayback = current?.line?.live == true
        // With a 300000 ms duration, nearEnd resets below 297000 ms, so a position of 298000
        // leaves it unchanged.
        if (!livePlayback && service.player.duration > 0 && service.player.currentPosition < (service.player.duration - 3000)) service.nearEnd = false
        service.publishState()
        // Saves position every fifth tick, about every five seconds.
        if (++ticks % 5 == 0) service.savePosition()
    }
}

/** The audio service's once-a-second tick (playbackTick); Java passes a null completion. */
class PlaybackCoroutine(private val service: AudioPlaybackService, completion: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        coroutineScope { playbackTick(service) }
        return Unit
    }
}
