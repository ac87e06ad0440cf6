/*
 * Wraps the activity's page loader as a suspend function: invoke casts the loader, fetches the
 * page for the given rule and id, and returns both results as a Kotlin Pair of strings.
 */
package unnamed

import dev.belsara.app.MainActivity

class ActivityFetchCoroutine(
    private val activity: MainActivity,
    completion: Any?,
) : suspend (WebRule, String, Boolean) -> Pair<String, String>? {
    override suspend operator fun invoke(
        site: WebRule,
        mangaId: String,
        userVisible: Boolean,
    ): Pair<String, String>? {
        val fetchList = activity.pageLoader.value as WebPageLoader2
        // The loader answers with the page's HTML and final address.
        val page = fetchList.fetchPage(site, mangaId, userVisible) as Pair2<*, *>
        return Pair(page.first as String, page.second as String)
    }
}
