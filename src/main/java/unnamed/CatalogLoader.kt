/*
 * Forwards a catalog fetch for a url and its last refresh time to the activity's catalog.
 */
package unnamed

import dev.belsara.app.MainActivity

internal suspend fun MainActivity.CatalogLoader(url: String, lastRefreshMs: Long) =
    catalog.fetch(url, lastRefreshMs)
