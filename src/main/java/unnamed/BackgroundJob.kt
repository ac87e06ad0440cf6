package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import dev.belsara.app.DownloadService
import kotlinx.coroutines.Dispatchers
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
                PlaybackController.dataHolder.collect(PlayerStateCollector(target, 0))
            }
            4 -> showEpisodes(target as MediaDetailView, second as TextView)
            11 -> {
                // Downloads still marked running were cut off with an earlier process: they go
                // back to the queue, so the next start command picks them up again.
                val dao = (target as DownloadService).dao
                for (item in dao.getAll() as List<*>) {
                    val request = item as DownloadRequest
                    if (request.status == "running") {
                        dao.update(request.id, true, TaskMapper(17))
                    }
                }
            }
            24 -> {
                // A DOM task runs in the host's web view; its result is the JSON text it reports.
                return (target as ConfigStore).processJson(second as JSONObject)
            }
            27 -> {
                // A refresh starts over: the loaded pages are dropped and the first page is
                // fetched again by a fresh load.
                val layout = target as BrowseGridLayout
                layout.browseState = BrowseState()
                layout.adapter.notifyDataSetChanged()
                layout.refreshRequested = false
                layout.loadJob = null
                layout.loadContent()
            }
            else -> error("BackgroundJob kind $kind has no body")
        }
        return Unit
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
        for (item in episodes) {
            val episode = item as CatalogEpisode
            val row = AppHelpers.createVerticalLayout(context)
            row.setPadding(AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 8), AppHelpers.dpToPx(context, 18), AppHelpers.dpToPx(context, 8))
            row.addView(AppHelpers.createTextView(context, "第 ${episode.number} 集  ${episode.name}", 14f, Checks.getTextColor(), true))
            // The air date and running time share one line; either may be missing.
            val facts = listOfNotNull(
                episode.airDate.ifBlank { null },
                if (episode.runtime > 0) "${episode.runtime} 分钟" else null,
            ).joinToString(" · ")
            if (facts.isNotEmpty()) {
                row.addView(AppHelpers.createDefaultTextView(context, facts, 11f, Checks.getSecondaryTextColor(), 8))
            }
            if (episode.overview.isNotBlank()) {
                val overview = AppHelpers.createDefaultTextView(context, episode.overview, 12f, Checks.getSecondaryTextColor(), 8)
                overview.maxLines = 3
                overview.setPadding(0, AppHelpers.dpToPx(context, 4), 0, 0)
                row.addView(overview)
            }
            container.addView(row, LinearLayout.LayoutParams(-1, -2))
        }
    }
}
