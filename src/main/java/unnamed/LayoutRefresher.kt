package unnamed

import org.json.JSONObject

class LayoutRefresher {

    suspend fun refreshFeed(
        host: MovieBrowseView,
        append: Boolean,
    ): Any? {
        // The page is 1 when append is true, otherwise the page after memory.page.
        return fetchDiscoverPage(
            host.dependencies,
            host.memory.category,
            if (append) 1 else host.memory.page + 1,
            host.memory.query,
            host.memory.genre,
            host.memory.year,
            host.memory.sort,
        )
    }

    suspend fun refreshBrowse(
        view: BrowseView,
        append: Boolean,
    ): Any? {
        // The requested page is always one past the current request index.
        return view.presenter.search(
            view.model,
            view.state.categoryIndex,
            view.state.page + 1,
            view.state.keyword,
            append,
        )
    }

    /**
     * One page of the movie wall from the TMDB service: a search when [query] is set, else the
     * category's list. Genre, year and sort only apply to a discover list, so a category with
     * another list is asked through discover for its media type once any of them is set. Only
     * films and series are kept, as titles the way the home feed reads them.
     */
    internal suspend fun fetchDiscoverPage(
        deps: AppDependencies,
        category: String,
        page: Int,
        query: String,
        genre: String,
        year: String,
        sort: String,
    ): CatalogPage {
        val request = DiscoverCategories.byKey(category)
        val params = LinkedHashMap<String, String>()
        val path: String
        if (query.isNotBlank()) {
            path = "search/multi"
            params["query"] = query.trim()
        } else {
            val filtered = genre.isNotBlank() || year.isNotBlank() || sort.isNotBlank()
            path = if (filtered && !request.path.startsWith("discover/")) "discover/${request.mediaType}" else request.path
            @Suppress("UNCHECKED_CAST")
            params.putAll(request.params as Map<String, String>)
            if (genre.isNotBlank()) params["with_genres"] = genre
            if (year.isNotBlank()) params[if (request.mediaType == "tv") "first_air_date_year" else "primary_release_year"] = year
            if (sort.isNotBlank()) params["sort_by"] = sort
        }
        params["page"] = page.toString()
        val reply = JSONObject(loadOptionsWithTimeout(deps, ConfigOptions(path, params)))
        val results = reply.optJSONArray("results")
        val items = ArrayList<CatalogTitle>()
        if (results != null) {
            for (index in 0 until results.length()) {
                val item = results.optJSONObject(index) ?: continue
                val id = item.optLong("id")
                // Searches and trending lists mix in people; only films and series are kept.
                val mediaType = item.optString("media_type").ifBlank { request.mediaType }
                if (id <= 0L || (mediaType != "movie" && mediaType != "tv")) continue
                val title = item.optString("title").ifBlank { item.optString("name") }
                if (title.isBlank()) continue
                val date = item.optString("release_date").ifBlank { item.optString("first_air_date") }
                val entry = CatalogTitle(
                    id, mediaType, title, item.optString("overview"), item.optString("poster_path"),
                    date, item.optDouble("vote_average", 0.0), "", 0,
                )
                items.add(CatalogTitle.withBackdrop(entry, item.optString("backdrop_path")))
            }
        }
        val hasMore = page < reply.optInt("total_pages", page)
        // A stored reply is only used while it is fresh, the same as a new one, so no page counts
        // as offline here.
        return CatalogPage(page, items, hasMore, false)
    }
}
