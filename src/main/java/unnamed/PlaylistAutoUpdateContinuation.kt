/*
 * Re-downloads each playlist source in turn and removes its stored m3u data after success, logging
 * failures without stopping the loop. If any source succeeded and the same page is still shown,
 * the catalogue is reloaded and shown as live sources.
 */
package unnamed

import android.view.View
import dev.belsara.app.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun playlistAutoUpdateContinuation(
    sources: ArrayList<ChannelInfo>,
    activity: MainActivity,
    view: View
) {
    var importedAny = false
    for (source in sources) {
        // When hasAccess is true, the update ends at once and the reload is skipped too.
        if (activity.hasAccess()) return
        try {
            // The playlist is downloaded again (an Xtream source is re-read through its account).
            withContext(Dispatchers.IO) {
                activity.getCatalogue().refreshSource(source, MediaCallback(activity, 0))
            }
            activity.removeSourceData("m3u:${source.id}")
            importedAny = true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            DebugLog.writeLine("m3u.auto_update_failed", "")
        }
    }
    if (!importedAny || activity.page != view || activity.hasAccess()) return
    val generation = activity.pageNumber
    val items = withContext(Dispatchers.IO) { activity.getCatalogue().loadCatalogue() }
    // A changed pageNumber during the load discards the loaded items.
    if (activity.page == view && generation == activity.pageNumber && !activity.hasAccess()) {
        activity.showLiveSources(items)
    }
}
