package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.belsara.app.DownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Bodies of the coroutines that views and services start, picked by [kind]; the types of [target]
 * and [second] depend on the kind. Java callers build it with a null completion, as they do the
 * other coroutine bodies: the coroutine that runs it supplies the continuation.
 */
class BackgroundJob(val target: Any?, val second: Any?, completion: Any?, val kind: Byte) : suspend (Any?) -> Any? {
    constructor(target: Any?, completion: Any?, kind: Byte) : this(target, null, completion, kind)

    override suspend fun invoke(value: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                // The artwork of the title is fetched off the main thread, then shown by kind.
                val section = target as ArtworkSection
                @Suppress("UNCHECKED_CAST")
                section.artworks = withContext(Dispatchers.IO, SuspendTask(0, section)) as List<Any?>
                section.showArtworks()
            }
            1 -> {
                // The mini player follows the playback state for as long as it is attached; the
                // collection ends only when its scope (second) is cancelled on detach.
                val binding = PlayerBindingAction(target!!, second!!, 0)
                PlaybackController.dataHolder.collect { binding.process(it) }
            }
            4 -> showEpisodes(target as MediaDetailView, second as TextView)
            5 -> showRatings(target as MediaDetailView)
            7 -> followHeroArtwork(target as HomeView)
            11 -> {
                // Downloads still marked running were cut off with an earlier process: they go
                // back to the queue, so the next start command picks them up again.
                val dao = (target as DownloadService).dao
                for (item in dao.sortedItems() as List<*>) {
                    val request = item as DownloadRequest
                    if (request.status == "running") {
                        dao.update(request.id, true, TaskMapper(17))
                    }
                }
            }
            21 -> {
                // The local proxy of a preloaded entry is started ahead of playback; true once
                // the entry is served through it.
                val entry = target as MediaCacheHolder
                entry.resolveSource(second as Context)
                return entry.player != null
            }
            24 -> {
                // A DOM task runs in the host's web view; its result is the JSON text it reports.
                return (target as ConfigStore).processJson(second as JSONObject)
            }
            27 -> {
                // A refresh starts over from the source's first page; the loaded pages give way
                // only once it has come.
                val layout = target as BrowseGridLayout
                layout.loadGridPage(value, true, true, false, layout.browseRestoreCount)
            }
            else -> error("BackgroundJob kind $kind has no body")
        }
        return Unit
    }

    /**
     * Reads the title's outside ratings (MediaDetailView.playbackSource, the metadata loader) and
     * shows the Rotten Tomatoes score of the page's JSON-LD on the status line below the TMDB
     * rating. The line stays hidden when no score is found; once the ratings have been read they
     * are not read again for this view.
     */
    private suspend fun showRatings(view: MediaDetailView) {
        val metadata = withContext(Dispatchers.IO) { view.playbackSource.invoke() } as MetadataResult
        view.detailLoaded = true
        if (metadata.jsonLd.isEmpty()) return
        val rating = runCatching { JSONObject(metadata.jsonLd).optJSONObject("aggregateRating") }.getOrNull() ?: return
        val value = rating.optString("ratingValue").trim().removeSuffix("%")
        val score = value.toDoubleOrNull() ?: return
        // The Tomatometer is a percentage; a score on another scale is shown against its best.
        val best = rating.optString("bestRating").toDoubleOrNull() ?: 100.0
        val tomato = if (best == 100.0) "${Math.round(score)}%" else "${value}/${rating.optString("bestRating")}"
        view.statusText.text = RatingScores("", tomato).format(null, null)
        view.statusText.visibility = View.VISIBLE
    }

    /**
     * For as long as the home lives, the status bar's icons follow what lies behind them: light
     * icons over the hero artwork or a dark page (DispatchTask3 kind 8), dark icons otherwise.
     * The banner reports each change of its artwork; when the home's scope ends the banner stops
     * reporting and the bar goes back to the page's own colours.
     */
    private suspend fun followHeroArtwork(home: HomeView) {
        val banner = home.heroBanner
        val window = (home.context as Activity).window
        val bars = SystemBarsController(window, null, 0)
        val darkBehind = DispatchTask3(banner, 8.toByte())
        val follow = Task {
            bars.setLightBars(!(darkBehind.run() as Boolean))
            Unit
        }
        banner.`setArtworkChanged$app`(follow)
        try {
            follow.run()
            awaitCancellation()
        } finally {
            if (banner.`getArtworkChanged$app`() === follow) banner.`setArtworkChanged$app`(null)
            // MediaUtils.lightTheme is set for the light palette (dark text on light pages).
            bars.setLightBars(MediaUtils.lightTheme)
        }
    }

    /** Loads the episodes of the selected season and puts them in place of the loading line. */
    private suspend fun showEpisodes(view: MediaDetailView, loading: TextView) {
        val season = view.selectedSeason
        val episodes = withContext(Dispatchers.IO) {
            view.callbacks.fetchEpisodes(view.item.titleId, season) as List<*>
        }
        val container = view.episodeContainer
        val context = view.context
        container.removeView(loading)
        if (episodes.isEmpty()) {
            val empty = AppHelpers.createDefaultTextView(context, "暂无分集信息", 12f, Checks.getSecondaryTextColor(), 8)
            empty.setPadding(AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 10), 0, AppHelpers.dpToPx(context, 20))
            container.addView(empty)
            return
        }
        // The episodes as cards (ContentAdapter kind 3); a card looks up that episode's sources.
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.setPadding(AppHelpers.dpToPx(context, 18), 0, AppHelpers.dpToPx(context, 6), AppHelpers.dpToPx(context, 20))
        list.clipToPadding = false
        list.isNestedScrollingEnabled = false
        list.adapter = ContentAdapter(episodes, view, 3.toByte())
        container.addView(list, LinearLayout.LayoutParams(-1, -2))
    }
}
