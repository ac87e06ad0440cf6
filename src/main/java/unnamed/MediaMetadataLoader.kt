package unnamed

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.util.concurrent.CancellationException
import org.jsoup.Jsoup

/**
 * 加载并解析影片在 Wikidata 与 Rotten Tomatoes 上的元数据。
 */
internal class MediaMetadataLoader {
    // 限制调用者提供的影片 ID 组合的响应缓存，避免 ID 集合重复时发起多次远程查询。
    private val metadataCache = BoundedLruMap(16, 0.75f, true, 0)
    private val httpFetcher: suspend (String) -> String? = FilmRatingClient::readFilmRating

    // 读取地址对应的文本，出错时返回 null，取消仍会继续抛出。
    suspend fun fetchText(url: String): String? =
        try {
            httpFetcher(url)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic catch, so a cancelled coroutine is not
            // reported as a failed fetch.
            throw e
        } catch (e: Exception) {
            null
        }

    // 根据电影 ID 读取 Wikidata 元数据补全 Rotten Tomatoes 路径，再从其页面提取 JSON-LD。
    suspend fun loadMetadata(ids: FilmRatingIds): MetadataResult {
        val now = System.nanoTime()
        // 缓存条目在 15 分钟后失效
        val cached = synchronized(metadataCache) {
            // 900_000_000_000 ns is 15 minutes. Subtracting nanoTime values stays correct even if
            // the counter wraps.
            @Suppress("UNCHECKED_CAST")
            (metadataCache[ids] as Pair<Long, MetadataResult>?)?.takeIf { now - it.first < 900_000_000_000L }
        }
        if (cached != null) return cached.second

        var resolved = ids
        // Wikidata is queried only for a well-formed Q id with no path given. Any fetch or parse
        // failure keeps the caller's ids.
        if (Validation.wikidataId.matches(ids.wikidata) && ids.tomatoes.isBlank()) {
            val json = fetchText("https://www.wikidata.org/wiki/Special:EntityData/${ids.wikidata}.json")
            if (json != null) {
                val parsed = runCatching { parseWikidataEntity(JSONObject(json), ids) }.getOrNull()
                if (parsed != null) resolved = parsed
            }
        }

        // 非法路径不会形成附加请求
        val path = resolved.tomatoes.takeIf { Validation.rottenTomatoesPath.matches(it) }
        var jsonLd: String? = null
        if (path != null) {
            val html = fetchText("https://www.rottentomatoes.com/$path")
            if (html != null) {
                for (script in Jsoup.parse(html).select("script[type=application/ld+json]")) {
                    val value = runCatching { JSONTokener(script.data()).nextValue() }.getOrNull()
                    // The first script block that yields a match wins. Scripts that fail to parse
                    // give null and are skipped.
                    jsonLd = findMediaJsonLd(value)
                    if (jsonLd != null) break
                }
            }
        }

        val result = MetadataResult(jsonLd ?: "", 1)
        // Empty results are not cached, so a miss is retried on the next call. The key is the
        // original ids, not the resolved ones.
        if (result.jsonLd.isNotEmpty()) {
            synchronized(metadataCache) {
                metadataCache[ids] = Pair(now, result)
            }
        }
        return result
    }

    // The Rotten Tomatoes path (P1258) and, when the caller had none, the IMDb id (P345) that the
    // Wikidata entity names; the caller's other ids are kept.
    private fun parseWikidataEntity(json: JSONObject, ids: FilmRatingIds): FilmRatingIds {
        val entities = json.getJSONObject("entities")
        // A redirected id answers under the entity it now points at, so the first entity is read.
        val claims = entities.getJSONObject(entities.keys().next()).getJSONObject("claims")
        fun claim(property: String): String = claims.optJSONArray(property)?.optJSONObject(0)
            ?.optJSONObject("mainsnak")?.optJSONObject("datavalue")?.optString("value").orEmpty()
        return FilmRatingIds(claim("P1258"), ids.wikidata, ids.imdb.ifBlank { claim("P345") }, ids.type, ids.tmdb)
    }

    // The JSON text of the first film or series in a JSON-LD value (an object, an array of them
    // or an @graph), or null when it holds none.
    private fun findMediaJsonLd(value: Any?): String? = when (value) {
        is JSONArray -> (0 until value.length()).firstNotNullOfOrNull { findMediaJsonLd(value.opt(it)) }
        is JSONObject -> {
            val type = value.opt("@type")
            val types = if (type is JSONArray) (0 until type.length()).map { type.optString(it) } else listOf(type?.toString().orEmpty())
            if (types.any { it in MEDIA_TYPES }) value.toString() else findMediaJsonLd(value.opt("@graph"))
        }
        else -> null
    }

    // 包含实体候选条件的集中格式校验。
    companion object Validation {
        val wikidataId: IconUrlCodec = IconUrlCodec("Q[1-9][0-9]{0,11}")
        val rottenTomatoesPath: IconUrlCodec = IconUrlCodec("(?:m|tv)/[a-z0-9][a-z0-9_]{0,180}")
        private val MEDIA_TYPES = setOf("Movie", "TVSeries", "TVSeason", "TVEpisode")
    }
}
