/*
 * Talks to a danmaku comment service over HTTP and JSON, and turns a video's title and file name
 * into an episode whose comments can be loaded. Every network call goes through request, which
 * runs on the IO dispatcher with the shared httpClient and turns any non-2xx reply into a
 * CodedStateException carrying the status. Callers read 404 and 410 (405 for the match call) as
 * "not found" and let other codes propagate. matchAndLoad tries, in order, a preferred work's
 * episode list, the /match call, and then a title search whose compatible works have their episode
 * lists checked. collectMatchComments later loads comments for the result, and writeCache stores
 * them on disk.
 */
package unnamed

import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal class DanmakuClient(
    internal val cacheDir: File,
    baseUrl: String,
) {
    internal val baseUrl = DrawableFactory.normalizeBaseUrl(baseUrl)
    /**
     * The check runs on the normalized base, so a base already ending in /api/v2 does not get the
     * prefix twice; otherwise "/search/anime" becomes "/api/v2/search/anime".
     */
    internal val apiPrefix = if (this.baseUrl.endsWith("/api/v2")) "" else "/api/v2"

    /**
     * The blocking execute call is the reason for the IO dispatcher. The query values are
     * percent-encoded by addQueryParameter, and a body turns the call into a JSON POST, otherwise
     * it is a GET.
     */
    internal suspend fun request(
        path: String,
        query: Map<String, String> = emptyMap(),
        body: JSONObject? = null,
    ): JSONObject = withContext(Dispatchers.IO) {
        val requestPath = "$apiPrefix$path"
        val urlBuilder = "$baseUrl$requestPath".toHttpUrl().newBuilder()
        query.forEach { (key, value) -> urlBuilder.addQueryParameter(key, value) }
        val requestBuilder = Request.Builder()
            .url(urlBuilder.build())
        if (body != null) {
            requestBuilder.post(body.toString().toRequestBody("application/json".toMediaType()))
        } else {
            requestBuilder.get()
        }
        // Redirects are disabled on the client, so a 3xx reply also counts as unsuccessful here. A
        // successful reply whose text is not a JSON object makes the JSONObject constructor throw.
        httpClient.newCall(requestBuilder.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw CodedStateException("弹幕服务请求失败 ${response.code}: $requestPath", response.code)
            }
            JSONObject(text)
        }
    }

    suspend fun searchAnime(keyword: String): List<ChannelItem2> {
        val response = request(
            "/search/anime",
            mapOf("keyword" to keyword.safeText(200)),
        )
        // A missing "success" field is accepted; only an explicit false is rejected.
        if (response.has("success") && !response.optBoolean("success")) {
            error("弹幕服务拒绝搜索，请检查地址、凭据或额度")
        }
        val animes = response.optJSONArray("animes") ?: error("弹幕服务未返回作品列表")
        // At most the first 100 entries are read. Non-objects and entries with a blank id or title
        // are dropped, and for a repeated id the first entry wins.
        return (0 until minOf(animes.length(), 100))
            .mapNotNull { index ->
                val item = animes.optJSONObject(index) ?: return@mapNotNull null
                val id = item.optString("animeId")
                val title = item.optString("animeTitle")
                if (id.isBlank() || title.isBlank()) null
                else ChannelItem2(id, title.safeText(240))
            }
            .distinctBy { it.id }
    }

    suspend fun matchEpisode(
        videoTitle: String,
        fileName: String,
        explicitTitle: String,
        fileSize: Int?,
    ): DanmakuMatch? {
        val fileInfo = FileNameParser.parseFileInfo(
            fileSize,
            videoTitle,
            fileName,
            explicitTitle,
        )
        // Example: an episode file with no season and episode 3 under title "Foo" sends "Foo
        // S01E03", since the season defaults to 1 and both numbers are padded. A movie sends the
        // cleaned title plus " (year)" when a year was parsed.
        val payloadFileName = when (fileInfo.kind) {
            MediaKind.MOVIE -> {
                val base = FileNameParser.cleanTitle(videoTitle)
                fileInfo.year?.let { "$base ($it)" } ?: base
            }
            MediaKind.EPISODE -> {
                val episode = fileInfo.episode
                if (episode != null) {
                    val season = fileInfo.season ?: 1
                    "$videoTitle S${season.toString().padZero()}E${episode.toString().padZero()}"
                } else {
                    "$videoTitle $fileName".trim()
                }
            }
            else -> "$videoTitle ${fileName.takeIf { it != "正片" } ?: ""}".trim()
        }.safeText(400)

        val response = request(
            "/match",
            body = JSONObject().put("fileName", payloadFileName),
        )
        // A reply that is unmatched or has no matches list yields null rather than an error.
        if (!response.optBoolean("isMatched")) return null
        val matches = response.optJSONArray("matches") ?: return null
        return (0 until minOf(matches.length(), 100)).firstNotNullOfOrNull { index ->
            val item = matches.optJSONObject(index) ?: return@firstNotNullOfOrNull null
            // The literal text "null" is treated like a missing id.
            val episodeId = item.optString("episodeId")
                .takeIf { it.isNotBlank() && it != "null" } ?: return@firstNotNullOfOrNull null
            val animeTitle = item.optString("animeTitle")
            val episodeTitle = item.optString("episodeTitle")
            // When the service offers several matches, an entry must name both the work and the
            // episode to be considered; a lone match is allowed without them.
            val hasEpisodeIdentity = if (matches.length() > 1) {
                animeTitle.isNotBlank() && episodeTitle.isNotBlank()
            } else true
            if (!hasEpisodeIdentity) return@firstNotNullOfOrNull null
            // A named work must agree with the file under isSameMatch, and a named episode must be
            // one that selectMatches would pick for this file.
            if (animeTitle.isNotBlank() && !isSameMatch(fileInfo, videoTitle, animeTitle)) {
                return@firstNotNullOfOrNull null
            }
            if (episodeTitle.isNotBlank()) {
                val selected = FileNameParser.selectMatches(
                    fileInfo,
                    listOf(DanmakuEpisode(episodeId, episodeTitle)),
                )
                if (selected == null) return@firstNotNullOfOrNull null
            }
            // A movie or other non-episode file cannot be accepted on a bare episode id alone.
            if (
                fileInfo.kind != MediaKind.EPISODE &&
                episodeTitle.isBlank() &&
                animeTitle.isBlank()
            ) return@firstNotNullOfOrNull null
            // episodeId, workId, workTitle, episodeTitle
            DanmakuMatch(
                episodeId,
                item.optString("animeId").takeIf { it.isNotBlank() && it != "null" },
                animeTitle,
                episodeTitle,
            )
        }
    }

    suspend fun fetchBangumiEpisodes(workId: String): List<DanmakuEpisode> {
        // pathSegment throws IllegalArgumentException for a blank id or one longer than 512
        // characters.
        val response = request("/bangumi/${workId.pathSegment()}")
        if (response.has("success") && !response.optBoolean("success")) {
            error("弹幕服务未接受作品详情请求")
        }
        val bangumi = response.optJSONObject("bangumi")
        val episodes = bangumi?.optJSONArray("episodes") ?: error("弹幕服务未返回分集列表")
        // Up to 10000 entries are read. A blank title becomes a placeholder numbered by the
        // entry's 1-based position in the reply, skipped entries included.
        return (0 until minOf(episodes.length(), 10000))
            .mapNotNull { index ->
                val item = episodes.optJSONObject(index) ?: return@mapNotNull null
                val id = item.optString("episodeId")
                if (id.isBlank()) return@mapNotNull null
                val title = item.optString("episodeTitle")
                    .ifBlank { "未标注集名（条目 ${index + 1}）" }
                    .safeText(240)
                DanmakuEpisode(id, title)
            }
            .distinctBy { it.id }
    }

    suspend fun fetchComments(
        episodeId: String,
        allowReplacement: Boolean,
    ): List<DanmakuComment> {
        val path = "/comment/${episodeId.pathSegment()}"
        val query = mapOf(
            "format" to "json",
            "withRelated" to "true",
        )
        // The 90-second limit covers both the request and the parsing, and it ends in a
        // TimeoutCancellationException. With allowReplacement false, a reply without a comment
        // list throws from responseToComments.
        return withTimeout(90_000L) {
            val response = request(path, query)
            responseToComments(response, allowReplacement)
        }
    }

    /**
     * Stores [entries] in the service's own comment format ("p" is "seconds,mode,color", "m" the
     * text), which parseDanmakuResponse reads back. Half a millisecond is added to the seconds so
     * that the reader, which truncates, gets the same millisecond again.
     */
    internal fun writeCache(file: File, entries: List<DanmakuComment>) {
        val comments = org.json.JSONArray()
        for (comment in entries) {
            // Worked case: timeMs 1234 is stored as 1.2345 s, which reads back as 1234 ms after
            // truncation.
            val seconds = (comment.timeMs + 0.5) / 1000.0
            comments.put(JSONObject().put("p", "$seconds,${comment.mode},${comment.color}").put("m", comment.text))
        }
        file.parentFile?.mkdirs()
        // Writing to a sibling .tmp file and renaming it keeps a half-written file from taking the
        // cache name. If the rename fails, the temp file is removed and any existing cache file is
        // left as it was.
        val temp = File(file.path + ".tmp")
        temp.writeText(JSONObject().put("comments", comments).toString())
        if (!temp.renameTo(file)) {
            temp.delete()
        }
    }

    suspend fun collectMatchComments(
        resolution: DanmakuResolution,
    ): DanmakuPayload? {
        // The primary match comes first and then the alternatives. Duplicates by episode id are
        // removed, so an alternative repeating the match is not fetched twice.
        val candidates = buildList {
            resolution.match?.let(::add)
            @Suppress("UNCHECKED_CAST")
            addAll(resolution.alternatives as List<DanmakuMatch>)
        }
            .distinctBy { it.episodeId }
        var lastLoaded: DanmakuPayload? = null
        // At most three candidates are tried. The first with a non-empty list is returned;
        // otherwise the last empty load is returned, or null when each try got 404 or 410.
        candidates.take(3).forEach { candidate ->
            try {
                val comments = fetchComments(candidate.episodeId, false)
                val payload = DanmakuPayload(candidate, comments)
                lastLoaded = payload
                if (payload.comments.isNotEmpty()) return payload
            } catch (error: CodedStateException) {
                if (error.code !in setOf(404, 410)) throw error
            }
        }
        return lastLoaded
    }

    suspend fun matchAndLoad(
        videoTitle: String,
        fileName: String,
        preferredWorkId: String?,
        explicitTitle: String,
        fileSize: Int?,
        matchIdentity: String,
    ): DanmakuResolution {
        val fileInfo = FileNameParser.parseFileInfo(
            fileSize,
            videoTitle,
            fileName,
            explicitTitle,
        )
        // The preferred work is tried first. If its episode list is gone (404 or 410), or no
        // episode fits the file, matching falls through to the steps below.
        if (preferredWorkId != null) {
            val preferredEpisodes = try {
                fetchBangumiEpisodes(preferredWorkId)
            } catch (error: CodedStateException) {
                if (error.code in setOf(404, 410)) emptyList() else throw error
            }
            FileNameParser.selectMatches(fileInfo, preferredEpisodes)?.let { episode ->
                return DanmakuResolution(
                    DanmakuMatch(episode.id, preferredWorkId, "", episode.title),
                    emptyList<Any>(),
                    0,
                )
            }
        }
        val exact = try {
            matchEpisode(videoTitle, fileName, explicitTitle, fileSize)
        } catch (error: CancellationException) {
            throw error
        } catch (error: CodedStateException) {
            if (error.code in setOf(404, 405)) null else throw error
        }
        // An exact match is trusted outright when the file has no episode number, or when the
        // service named both the work and the episode.
        if (
            exact != null &&
            (
                fileInfo.episode == null ||
                    (exact.workTitle.isNotBlank() && exact.episodeTitle.isNotBlank())
                )
        ) {
            return DanmakuResolution(exact, emptyList<Any>(), 0)
        }
        val cleanTitle = FileNameParser.cleanTitle(videoTitle)
        val rawWorks = searchAnime(cleanTitle)
        // Only search results that isSameMatch finds compatible with the file are kept; the raw
        // list is still returned as candidates when nothing fits.
        val sameTranslationWorks = rawWorks.filter { item ->
            isSameMatch(fileInfo, videoTitle, item.title)
        }
        // Each work title is reduced to year, kind and season. A single distinct triple for a
        // movie means the works cannot be told apart by these fields, which is what
        // sequentialMovie tests.
        val distinctWorkFingerprints = sameTranslationWorks
            .map { item -> FileNameParser.parseFileInfo(null, item.title, "", "") }
            .map { parsed ->
                SizeSpec2(
                    year = parsed.year,
                    kind = parsed.kind,
                    season = parsed.season,
                )
            }
            .distinct()
            .toList()

        if (sameTranslationWorks.isEmpty()) {
            return DanmakuResolution(null, rawWorks, 0)
        }
        // An episode file without an episode number gives selectMatches nothing to choose by, so
        // the user gets the raw candidates.
        if (fileInfo.kind == MediaKind.EPISODE && fileInfo.episode == null) {
            return DanmakuResolution(null, rawWorks, 0)
        }

        val sequentialMovie = fileInfo.kind == MediaKind.MOVIE && distinctWorkFingerprints.size == 1
        val boundedWorks = when {
            // For such movies, FilterComparator orders the works by matchIdentity before their
            // episode lists are scanned.
            sequentialMovie && matchIdentity.isNotBlank() ->
                sameTranslationWorks.sortedWith(FilterComparator(matchIdentity, 0))
            else -> sameTranslationWorks
        }
        val successfulInOrder = mutableListOf<DanmakuMatch>()
        var missingEpisodeIds = emptyList<String>()
        // A 40-second budget covers every episode list fetch. On timeout the block yields null,
        // but matches already added to successfulInOrder are kept and reported below. Non-episode
        // errors propagate, since withTimeoutOrNull absorbs only its own timeout.
        val sequentialResult = withTimeoutOrNull(40_000L) {
            for (workIndex in boundedWorks.indices) {
                val work = boundedWorks[workIndex]
                try {
                    val episodes = fetchBangumiEpisodes(work.id)
                    val selected = FileNameParser.selectMatches(fileInfo, episodes)
                    if (selected != null) {
                        successfulInOrder += DanmakuMatch(selected.id, work.id, work.title, selected.title)
                        // For anything but a sequential movie the first work with a fitting
                        // episode ends the scan. A sequential movie scans every work and yields
                        // null, so all its hits are returned through the final resolution.
                        if (!sequentialMovie) return@withTimeoutOrNull successfulInOrder.firstOrNull()
                    }
                } catch (error: CodedStateException) {
                    if (error.code != 404 && error.code != 410) throw error
                    if (sequentialMovie) missingEpisodeIds += work.id
                }
            }
            if (sequentialMovie) null else successfulInOrder.firstOrNull()
        }
        if (sequentialResult != null) {
            return DanmakuResolution(sequentialResult, emptyList<Any>(), 0)
        }

        // Once any work produced a match, only the compatible works are offered; otherwise the
        // whole search result is.
        val returnedCandidates = if (successfulInOrder.isNotEmpty()) {
            sameTranslationWorks
        } else rawWorks
        // match, candidate works, works whose episode list is gone, the next work, extra matches
        return DanmakuResolution(
            successfulInOrder.firstOrNull(),
            returnedCandidates,
            if (successfulInOrder.isEmpty()) {
                // Works whose episode lists were missing are reported only when nothing matched.
                missingEpisodeIds
            } else emptyList(),
            sameTranslationWorks.singleOrNull()?.id,
            successfulInOrder.drop(1),
        )
    }

    companion object {

        /**
         * One client serves every instance. Connections get 10 s, each read 35 s and a whole call
         * 40 s, and redirects are not followed.
         */
        internal val httpClient = OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(35L, TimeUnit.SECONDS)
            .callTimeout(40L, TimeUnit.SECONDS)
            .build()

        // Control characters go, the ends are trimmed and at most max characters are kept.
        fun String.safeText(max: Int): String =
            filterNot { Character.isISOControl(it) }.trim().take(max)

        // Two digits at least: 1 gives "01".
        fun String.padZero(): String = padStart(2, '0')

        /**
         * The comments of a comment reply (the dandanplay format, sorted by time). A reply without a
         * comment list is accepted as empty only when allowReplacement is set.
         */
        fun responseToComments(response: JSONObject, allowReplacement: Boolean): List<DanmakuComment> {
            // The reply is serialized back to text so that it goes through the same parser used
            // for cached comment files.
            val parsed = AppHelpers.parseDanmakuResponse(java.io.BufferedReader(java.io.StringReader(response.toString())))
            @Suppress("UNCHECKED_CAST")
            val comments = parsed?.comments as List<DanmakuComment>?
            return comments ?: if (allowReplacement) emptyList() else error("弹幕服务未返回弹幕列表")
        }

        // Percent-encodes the value as a single URL path segment.
        fun String.pathSegment(): String {
            require(isNotBlank() && length <= 512) { "弹幕身份无效" }
            // OkHttp's path-segment encoder is borrowed by building a throwaway URL. The encoded
            // path's leading slash is then dropped, so "a/b" becomes "a%2Fb".
            return HttpUrl.Builder()
                .scheme("https")
                .host("example.invalid")
                .addPathSegment(this)
                .build()
                .encodedPath
                .substring(1)
        }

        fun isSameMatch(fileInfo: MediaIdentity, videoTitle: String, candidateTitle: String): Boolean {
            val candidate = FileNameParser.parseFileInfo(null, candidateTitle, "", "")
            val fileSeason = fileInfo.season
            val candidateSeason = candidate.season
            // The candidate title is parsed with no file name or size. Its parsed title must equal
            // the file's exactly, and a blank file title never matches.
            if (fileInfo.title.isBlank() || fileInfo.title != candidate.title) return false
            val fileYear = fileInfo.year
            val candidateYear = candidate.year
            // A year rules a candidate out only when both sides have one and they differ.
            if (fileYear != null && candidateYear != null && fileYear != candidateYear) return false
            // 当文件名丢失季别、单季候选站常省略“第一季”时，
            // 第一季以外的文件季别仍必须和候选一致。
            val seasonCompatible = fileSeason == candidateSeason ||
                (fileSeason == null && (candidateSeason == null || candidateSeason == 1)) ||
                (fileSeason == 1 && candidateSeason == null)
            if (!seasonCompatible) return false
            // A movie file may match a work parsed as episodic, but an episode file never matches
            // a movie.
            if (!(fileInfo.kind == candidate.kind || (fileInfo.kind == MediaKind.MOVIE && candidate.kind == MediaKind.EPISODE))) {
                return false
            }
            val fileType = FileNameParser.parseMediaType(videoTitle)
            // The media type is compared only when it can be parsed from both titles.
            if (fileType != null) {
                val candidateType = FileNameParser.parseMediaType(candidateTitle)
                if (candidateType != null && fileType != candidateType) return false
            }
            return true
        }
    }

}
