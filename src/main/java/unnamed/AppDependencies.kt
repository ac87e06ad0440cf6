package unnamed

import dev.belsara.app.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The services of the main screen, made on first use by ServiceFactory from the activity: the
 * web page loader (which also fetches result cards), the module manager (the repository) and the
 * rule client that parses play addresses; the TMDB settings are read for each request. The same
 * holder is the TMDB catalogue: its replies are kept as "<sha-256 of the request>.json" files in cacheDir for as
 * long as the activity's API cache setting allows (CatalogCacheCleaner empties it under this
 * object's lock). A holder made from a directory is the catalogue cache alone. kind 4 is the
 * event listener default of an HTTP client builder. m is the routing listener while one is
 * registered.
 */
class AppDependencies {
    @JvmField
    val kind: Byte

    @JvmField
    val activity: Any?

    @JvmField
    val cacheDir: File?

    @JvmField
    var m: Any? = null

    @JvmField
    val resultCardFetcher: Lazy<WebPageLoader2> = lazy { ServiceFactory(this, 0).run() as WebPageLoader2 }

    @JvmField
    val repository: Lazy<ModuleManager> = lazy { ServiceFactory(this, 1).run() as ModuleManager }

    @JvmField
    val playUrlParser: Lazy<RuleSiteClient> = lazy { ServiceFactory(this, 2).run() as RuleSiteClient }

    /** Read again each time, so that an address saved in settings applies at once. */
    val tmdbConfiguration: TmdbConfiguration get() = ServiceFactory(this, 3).run() as TmdbConfiguration

    constructor(activity: BaseActivity2) {
        kind = 0
        this.activity = activity
        cacheDir = File(activity.cacheDir, "catalog")
    }

    constructor(cacheDir: File) {
        kind = 1
        activity = null
        this.cacheDir = cacheDir
    }

    constructor(kind: Byte) {
        this.kind = kind
        activity = null
        cacheDir = null
    }

    fun requireRepository(): ModuleManager = repository.value

    /**
     * Loads the detail of a saved playback again and finds its episode and line: a module
     * through the repository, a VOD title through its API, a rule site through the rule client
     * (falling back to the page loader when the play page gives no address).
     */
    suspend fun resolveSelection(selection: PlaybackRecoveryIdentity): Pair<MediaEntry, StreamSource> {
        require(selection.isPlayable()) { "无法恢复这个播放来源" }
        val base = MediaEntry(selection.detailId, selection.detailType, selection.detailTitle, "", selection.detailLink, "", "", "", false, 522240)
        val filesDir = (activity as BaseActivity2).filesDir
        return when (selection.kind) {
            "module" -> {
                val manager = requireRepository()
                val detail = ChannelList.merger.merge(base, manager.fetchDetail(selection.sourceId, base, false))
                // A recorded native link decides; otherwise the episode title within its group.
                val episode = detail.items.singleOrNull {
                    if (selection.nativeEpisode.isNotBlank()) it.link == selection.nativeEpisode
                    else it.title == selection.episode && (it.episodeGroup.isBlank() || it.episodeGroup == selection.group)
                } ?: error("节目或单集已变化，请重新选择")
                val lines = manager.loadResources(selection.sourceId, episode, emptyMap())
                val line = MediaInfo(selection.nativeSource, selection.sourceName).findBest(lines) ?: error("没有可用播放地址")
                episode to line
            }
            "vod" -> {
                val vod = VodStore(File(filesDir, "vod")).sources.firstOrNull { it.id == selection.sourceId } ?: error("内容源已移除")
                val episode = findEpisode(selection, VodApiClient().fetchDetail(vod, selection.detailId).episodeGroupList)
                base to StreamSource(vod.title, episode.url, "", emptyMap<String, String>(), "", false, false, 2096)
            }
            else -> {
                val rule = WebRuleStore(File(filesDir, "web-rules")).rules.firstOrNull { it.id == selection.sourceId } ?: error("内容源已移除")
                val episode = findEpisode(selection, playUrlParser.value.detail(rule, base))
                val line = playUrlParser.value.parsePlayUrl(rule, episode.url)
                    ?: resultCardFetcher.value.fetchResultCard(rule, episode.url) as StreamSource?
                    ?: error("没有可用播放地址")
                base to line
            }
        }
    }

    private fun findEpisode(selection: PlaybackRecoveryIdentity, detail: EpisodeGroupList): Category {
        val group = detail.groups.singleOrNull { it.title == selection.group } ?: error("播放线路已变化，请重新选择")
        return group.episodes.filterIsInstance<Category>().singleOrNull { it.name == selection.episode } ?: error("节目或单集已变化，请重新选择")
    }

    /** The JSON text of the TMDB request that [options] describes. */
    suspend fun load(options: ConfigOptions): String = request(options.path, options.params)

    /** The posters, backdrops and logos of a title, each kind under the tab name it is shown by. */
    suspend fun fetch(mediaType: String, titleId: Long): List<CatalogArtwork> {
        val images = JSONObject(request("$mediaType/$titleId/images", mapOf("include_image_language" to "zh,en,null")))
        val artworks = ArrayList<CatalogArtwork>()
        for ((key, kindName) in listOf("posters" to "海报", "backdrops" to "剧照", "logos" to "标志")) {
            val array = images.optJSONArray(key) ?: continue
            for (index in 0 until array.length()) {
                val image = array.optJSONObject(index) ?: continue
                val path = image.optString("file_path")
                if (path.isNotBlank()) artworks.add(CatalogArtwork(image.optInt("width"), image.optInt("height"), path, kindName))
            }
        }
        return artworks
    }

    /** The episodes of one season of a TV title. */
    suspend fun fetchEpisodes(titleId: Long, season: Int): List<CatalogEpisode> {
        val reply = JSONObject(request("tv/$titleId/season/$season", emptyMap()))
        val array = reply.optJSONArray("episodes") ?: return emptyList()
        return (0 until array.length()).mapNotNull { index ->
            val episode = array.optJSONObject(index) ?: return@mapNotNull null
            CatalogEpisode(
                episode.optInt("episode_number"),
                episode.optInt("runtime"),
                episode.optString("name"),
                episode.optString("overview"),
                episode.optString("still_path"),
                episode.optString("air_date"),
            )
        }
    }

    /**
     * A film's or series' details: the facts the detail page shows, its seasons (a series), cast,
     * recommendations and logo, and the outside ids (IMDb, Wikidata) that other ratings are
     * looked up by.
     */
    suspend fun fetchDetails(mediaType: String, titleId: Long): CatalogTitle {
        val reply = JSONObject(request("$mediaType/$titleId", mapOf(
            "append_to_response" to "credits,recommendations,external_ids,images",
            "include_image_language" to "zh,en,null",
        )))
        val tv = mediaType == "tv"
        fun text(json: JSONObject?, key: String): String = json?.opt(key)?.takeIf { it != JSONObject.NULL }?.toString().orEmpty()
        fun names(array: JSONArray?, label: TaskMapper): String =
            (0 until (array?.length() ?: 0)).mapNotNull { array!!.optJSONObject(it)?.let { item -> label.invoke(item) as String } ?: array!!.optString(it) }
                .filter { it.isNotBlank() }.joinToString(" / ")
        val seasons = ArrayList<Category>()
        val seasonArray = reply.optJSONArray("seasons")
        if (tv && seasonArray != null) {
            for (index in 0 until seasonArray.length()) {
                val season = seasonArray.optJSONObject(index) ?: continue
                val number = season.optInt("season_number", -1)
                if (number < 0) continue
                seasons.add(Category(text(season, "name").ifBlank { "第 $number 季" }, number.toString(), true))
            }
        }
        val people = ArrayList<CastMember>()
        val cast = reply.optJSONObject("credits")?.optJSONArray("cast")
        if (cast != null) {
            for (index in 0 until minOf(cast.length(), 20)) {
                val person = cast.optJSONObject(index) ?: continue
                val name = text(person, "name")
                if (name.isNotBlank()) people.add(CastMember(name, text(person, "character"), text(person, "profile_path")))
            }
        }
        val recommendations = ArrayList<CatalogTitle>()
        val related = reply.optJSONObject("recommendations")?.optJSONArray("results")
        if (related != null) {
            for (index in 0 until related.length()) {
                val item = related.optJSONObject(index) ?: continue
                val id = item.optLong("id")
                val type = text(item, "media_type").ifBlank { mediaType }
                val title = text(item, "title").ifBlank { text(item, "name") }
                if (id <= 0L || (type != "movie" && type != "tv") || title.isBlank()) continue
                val date = text(item, "release_date").ifBlank { text(item, "first_air_date") }
                recommendations.add(CatalogTitle.withBackdrop(
                    CatalogTitle(id, type, title, text(item, "overview"), text(item, "poster_path"), date, item.optDouble("vote_average", 0.0), "", 0),
                    text(item, "backdrop_path"),
                ))
            }
        }
        // The logo in Chinese when there is one, else in English, else any.
        val logos = reply.optJSONObject("images")?.optJSONArray("logos")
        val logoList = (0 until (logos?.length() ?: 0)).mapNotNull { logos!!.optJSONObject(it) }
        val logo = (logoList.firstOrNull { text(it, "iso_639_1") == "zh" } ?: logoList.firstOrNull { text(it, "iso_639_1") == "en" } ?: logoList.firstOrNull())
            ?.let { text(it, "file_path") }.orEmpty()
        val runtime = if (tv) reply.optJSONArray("episode_run_time")?.optInt(0) ?: 0 else reply.optInt("runtime")
        val countries = names(reply.optJSONArray(if (tv) "origin_country" else "production_countries"), TaskMapper(4))
        val ids = reply.optJSONObject("external_ids")
        return CatalogTitle(
            titleId,
            mediaType,
            text(reply, if (tv) "name" else "title"),
            text(reply, "overview"),
            text(reply, "poster_path"),
            text(reply, "backdrop_path"),
            text(reply, if (tv) "first_air_date" else "release_date"),
            reply.optDouble("vote_average", 0.0),
            names(reply.optJSONArray("genres"), TaskMapper(3)),
            seasons,
            text(reply, if (tv) "original_name" else "original_title"),
            text(reply, "tagline"),
            runtime,
            text(reply, "status"),
            countries,
            people,
            recommendations,
            logo,
            FilmRatingIds("", text(ids, "wikidata_id"), text(ids, "imdb_id").ifBlank { text(reply, "imdb_id") }, mediaType, titleId),
        )
    }

    /** The genres that a film or series list can be narrowed to: name, and the id as value. */
    suspend fun categories(mediaType: String): List<Category> {
        val array = JSONObject(request("genre/$mediaType/list", emptyMap())).optJSONArray("genres") ?: return emptyList()
        return (0 until array.length()).mapNotNull { index ->
            val genre = array.optJSONObject(index) ?: return@mapNotNull null
            val id = genre.optInt("id", -1)
            val name = genre.optString("name")
            if (id < 0 || name.isBlank()) null else Category(name, id.toString(), true)
        }
    }

    /**
     * One page of the multi search for [type], the query that the search screen passes first:
     * films and series as CatalogTitles, the same search as the movie wall's. The reply follows
     * the API cache setting like every catalogue request, so [refresh] adds nothing here.
     */
    suspend fun loadPage(page: Int, type: String, @Suppress("UNUSED_PARAMETER") refresh: Boolean): CatalogPage =
        LayoutRefresher().fetchDiscoverPage(this, "", page, type, "", "", "")

    /** The first page of the search for [query] as EpisodeMatcher weighs it; a failed search is marked, not thrown. */
    suspend fun getPage(query: String?): TitleMatches {
        if (query.isNullOrBlank()) return TitleMatches(emptyList(), false)
        return try {
            @Suppress("UNCHECKED_CAST")
            TitleMatches(loadPage(1, query, false).items as List<CatalogTitle>, false)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            TitleMatches(emptyList(), true)
        }
    }

    /** The titles that a search found, or none with [hasError] when it failed. */
    class TitleMatches(@JvmField val items: List<CatalogTitle>, @JvmField val hasError: Boolean)

    /**
     * GETs [path] under the configured TMDB address with the key and [params]; a stored reply is
     * used while it is fresh under the API cache setting, and a new one replaces it.
     */
    private suspend fun request(path: String, params: Map<String, String>): String = withContext(Dispatchers.IO) {
        val config = tmdbConfiguration
        val url = config.baseUrl.trim().toHttpUrl().resolve(path)!!.newBuilder().apply {
            if (config.apiKey.isNotBlank()) setQueryParameter("api_key", config.apiKey)
            setQueryParameter("language", "zh-CN")
            for ((name, value) in params) setQueryParameter(name, value)
        }.build()
        val file = cacheDir?.let { File(it, CoroutineUtil.digest(url.toString()) + ".json") }
        synchronized(this@AppDependencies) {
            if (file != null && file.isFile && isCacheFresh(this@AppDependencies, file.lastModified(), cacheSnapshot()?.generation ?: -1L)) {
                return@withContext file.readText()
            }
        }
        val text = get(url)
        // Checked before storing, so a reply that is not JSON is never served from the cache.
        JSONObject(text)
        if (file != null) {
            synchronized(this@AppDependencies) {
                file.parentFile?.mkdirs()
                file.writeText(text)
            }
        }
        text
    }

    private suspend fun get(url: HttpUrl): String = suspendCancellableCoroutine { continuation ->
        val call = httpClient.newCall(Request.Builder().url(url).header("Accept", "application/json").build())
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                runCatching {
                    response.use {
                        if (!it.isSuccessful) throw HttpStatusException("TMDB 请求失败", it.code)
                        it.body!!.string()
                    }
                }.onSuccess { continuation.resume(it) }.onFailure { continuation.resumeWithException(it) }
            }
        })
    }

    /** The activity's API cache setting as it stands now; none without an activity. */
    private fun cacheSnapshot(): ExpirySnapshot? = (activity as? MainActivity)?.cacheSetting?.snapshot

    companion object {
        /** What the cache setting "the time each request asks for" gives the catalogue. */
        private const val DEFAULT_MAX_AGE_SECONDS = 900.0

        private val httpClient = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .build()

        /**
         * Whether something stored at [refreshedAt] under settings generation [revision] may still
         * be shown: the generation must be the current one (clearing the cache starts a new one)
         * and its age within the current maximum age.
         */
        @JvmStatic
        fun isCacheFresh(deps: AppDependencies, refreshedAt: Long, revision: Long): Boolean {
            val snapshot = deps.cacheSnapshot() ?: return false
            if (snapshot.generation != revision) return false
            val age = System.currentTimeMillis() - refreshedAt
            return age >= 0 && age < snapshot.resolveMaxAge(DEFAULT_MAX_AGE_SECONDS, true) * 1000.0
        }
    }
}
