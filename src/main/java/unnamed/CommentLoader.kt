/*
 * Loads danmaku comments for an episode, and separately builds a sectioned home feed from category
 * loads. CommentLoader first tries a cached JSON file, then asks the client for the comments; when
 * the reply carries a task id it polls that task every two seconds until comments arrive, and
 * stores a non-empty list back in the cache. CategoryLoader starts every selected category load at
 * once, publishes an early feed from the first four, then returns a feed built from all of them,
 * with buildFeed shaping both.
 */
package unnamed

import java.io.BufferedReader
import java.io.File
import java.io.StringReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.DanmakuClient.Companion.pathSegment

internal class CommentLoader(
    private val client: DanmakuClient,
    private val episodeKey: String,
    private val params: Map<String, String>,
    private val cacheName: String,
    private val forceRefresh: Boolean,
) {
    suspend fun load(): List<DanmakuComment>? {
        // The file name joins the client's base URL, a "v2" tag and cacheName before encoding, so
        // a different base URL or cacheName gives a different cache file.
        val file = File(client.cacheDir, Base642.encode("${client.baseUrl}:v2:$cacheName".toByteArray(), Base642.urlSafeAlphabet) + ".json")
        val cached = withContext(Dispatchers.IO) { readCache(file, forceRefresh) }
        if (cached != null) return cached

        var task = withContext(Dispatchers.IO) { readTask(client.request(episodeKey, params)) }

        // A blank task id means the first reply already holds the final answer, and no polling
        // happens.
        if (!task.taskId.isBlank()) {
            // The server is still preparing the list: poll the task until it settles
            val taskId = task.taskId
            // Every poll waits two seconds first, so even a task that settles at once costs one
            // wait.
            delay(2000L)
            task = withContext(Dispatchers.IO) {
                readTask(client.request("/taskcomment/" + taskId.pathSegment(), emptyMap()))
            }
            // Loop order: a failed status throws; comments with any status other than pending end
            // the loop; completed without comments re-requests the episode once and keeps that
            // reply as it is; anything else waits and polls again, so a status of "running" with
            // no comments keeps the loop going.
            while (true) {
                val state = task.status
                if (state == "failed") {
                    throw IllegalStateException("\u5f39\u5e55\u670d\u52a1\u5904\u7406\u5931\u8d25")
                }
                if (task.comments != null && state != "pending") {
                    break
                }
                if (state == "completed") {
                    task = withContext(Dispatchers.IO) { readTask(client.request(episodeKey, params)) }
                    break
                }
                delay(2000L)
                task = withContext(Dispatchers.IO) {
                    readTask(client.request("/taskcomment/" + taskId.pathSegment(), emptyMap()))
                }
            }
        }

        // A reply without a comment list throws here, including the one fetched again after
        // completed.
        @Suppress("UNCHECKED_CAST")
        val entries = task.comments as List<DanmakuComment>?
            ?: throw IllegalStateException("\u5f39\u5e55\u670d\u52a1\u672a\u8fd4\u56de\u5f39\u5e55\u5217\u8868")
        // An empty list is returned but not cached, so the next load asks the server again.
        if (entries.isNotEmpty()) {
            withContext(Dispatchers.IO) { client.writeCache(file, entries) }
        }
        return entries
    }

    /** The answer as a task: its id, status and comments, read with the service's comment rules. */
    private fun readTask(reply: JSONObject): DanmakuResponse =
        AppHelpers.parseDanmakuResponse(BufferedReader(StringReader(reply.toString())))!!

    /** The comments stored by [DanmakuClient.writeCache], unless [force] asks for new ones; a broken file counts as none. */
    private fun readCache(file: File, force: Boolean): List<DanmakuComment>? {
        // forceRefresh skips only this read; the fresh list is still written over the file
        // afterwards.
        if (force || !file.isFile) return null
        return try {
            @Suppress("UNCHECKED_CAST")
            file.bufferedReader().use { AppHelpers.parseDanmakuResponse(it)?.comments as List<DanmakuComment>? }
        } catch (e: Exception) {
            // A file that cannot be read or parsed counts as missing and is replaced after the
            // next non-empty load.
            null
        }
    }
}

class CategoryLoader(
    private val categoryKeys: Set<String>?,
    private val onFirstResults: suspend (SearchQuery) -> Unit,
    private val api: CategoryApi,
    private val forceRefresh: Boolean,
) {
    suspend fun load(scope: CoroutineScope): SearchQuery {
        @Suppress("UNCHECKED_CAST")
        val categories = (DiscoverCategories.CATEGORIES as List<Pair2<String, String>>).filter {
            // A null key set keeps every category; the trending category is kept even when the set
            // leaves it out.
            it.second == "trending" || categoryKeys == null || categoryKeys.contains(it.second)
        }
        val requests = categories.map { category ->
            val key = category.second
            // All requests start at once in the caller's scope, before any is awaited.
            scope.async { api.loadCategory(key, forceRefresh) }
        }

        // Publish an early feed once the first few categories are in
        val firstResults = requests.take(4).awaitAll()
        if (firstResults.any { it.isSuccess }) {
            onFirstResults(buildFeed(categories, firstResults))
        }

        val results = requests.awaitAll()
        if (results.none { it.isSuccess }) {
            // The load fails only when every category failed, and then with the first category's
            // exception.
            throw results.first().exceptionOrNull()!!
        }
        return buildFeed(categories, results)
    }

    companion object {
        fun buildFeed(
            categories: List<Pair2<String, String>>,
            results: List<kotlin.Result<CategoryContent?>>,
        ): SearchQuery {
            // Trimming categories to the result count lets the early feed pair up correctly: ten
            // categories and four results give four pairs.
            val pairs = categories.take(results.size).zip(results)
            val firstSuccess = results.firstNotNullOfOrNull { it.getOrNull() }
            // Banners come from the first category, else from the first one that loaded
            val banners = results.firstOrNull()?.getOrNull()?.items?.take(5)
                ?: firstSuccess?.items?.take(5)
                ?: emptyList()
            // Failed categories get no section, but their keys still reach failedKeys.
            val sections = pairs.mapNotNull { (category, result) ->
                result.getOrNull()?.let { HomeSection(category.second, category.first, it.items) }
            }
            // The feed is marked partial if any load failed or any loaded content reports itself
            // partial.
            val partial = results.any { it.isFailure || it.getOrNull()?.isPartial == true }
            val failedKeys = pairs.filter { it.second.isFailure }.map { it.first.second }.toSet()
            return SearchQuery(banners, sections, partial, failedKeys)
        }
    }
}
