package unnamed

import org.json.JSONObject

/**
 * Loads one discover category of the home feed from the TMDB service: the category's list, read
 * into titles. previous is the content shown so far and keys the categories of this refresh; a
 * category whose list comes back empty keeps the entries that previous had for it.
 */
class HomeSectionTask(
    @JvmField val home: HomeView,
    @JvmField val previous: SearchQuery?,
    @JvmField val keys: Set<*>,
) {
    suspend fun load(key: String, deps: AppDependencies = home.scope): HomeSection {
        val request = DiscoverCategories.byKey(key)
        @Suppress("UNCHECKED_CAST")
        val params = request.params as Map<String, String>
        val reply = JSONObject(loadOptionsWithTimeout(deps, ConfigOptions(request.path, params)))
        val results = reply.optJSONArray("results")
        val titles = ArrayList<CatalogTitle>()
        if (results != null) {
            for (index in 0 until results.length()) {
                val item = results.optJSONObject(index) ?: continue
                val id = item.optLong("id")
                // Trending mixes films, series and people; only films and series are kept.
                val mediaType = item.optString("media_type").ifBlank { request.mediaType }
                if (id <= 0L || (mediaType != "movie" && mediaType != "tv")) continue
                val title = item.optString("title").ifBlank { item.optString("name") }
                if (title.isBlank()) continue
                val date = item.optString("release_date").ifBlank { item.optString("first_air_date") }
                val entry = CatalogTitle(
                    id, mediaType, title, item.optString("overview"), item.optString("poster_path"),
                    date, item.optDouble("vote_average", 0.0), "", 0,
                )
                titles.add(CatalogTitle.withBackdrop(entry, item.optString("backdrop_path")))
            }
        }
        val label = DiscoverCategories.CATEGORIES.firstOrNull { (it as Pair2<*, *>).second == key }
            ?.let { (it as Pair2<*, *>).first as String } ?: key
        if (titles.isEmpty()) {
            val kept = previous?.sections?.firstOrNull { (it as HomeSection).key == key } as HomeSection?
            if (kept != null) return kept
        }
        return HomeSection(key, label, titles)
    }
}
