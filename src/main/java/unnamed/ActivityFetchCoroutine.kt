package unnamed

import dev.belsara.app.MainActivity

class ActivityFetchCoroutine(
    private val activity: MainActivity,
) : ItemSource {
    override suspend operator fun invoke(
        site: Site,
        mangaId: String,
        userVisible: Boolean,
    ): WebDetail {
        // The cast throws ClassCastException if pageLoader holds any other loader type.
        val fetchList = activity.pageLoader.value as WebPageLoader
        return fetchList.loadWithDefaults(site, mangaId, userVisible)
    }
}
