/*
 * Turns a JSON download request into one StreamSource by looking up the source in the web-rule,
 * VOD or module store, selected by "kind". It then matches the stored group and episode titles
 * against freshly fetched details. Any missing source, changed episode or empty line list raises
 * an error carrying a user-facing message. A foreground WebPageLoader2 is created only when a web
 * source needs it, and requires the app's current activity to be a BaseActivity2. Callers should
 * close the downloader after downloading so module runtimes are released and the resolver is
 * destroyed.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import dev.belsara.app.BelsaRaApplication
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CancellationException

class EpisodeDownloader(private val context: Context) : AutoCloseable {
    /**
     * Lazy, so the module manager is built only for module requests; close reads loader.value only
     * when isModuleSource is set, which avoids creating it there.
     */
    private val loader = lazy { ModuleManager(File(context.filesDir, "library")) }
    private var resolver: WebPageLoader2? = null
    private var isModuleSource = false

    /**
     * Returns the cached resolver when present; otherwise builds one from the app's current
     * activity and throws when that activity is absent or not a BaseActivity2.
     */
    private fun getResolver(): WebPageLoader2 {
        resolver?.let { return it }
        val activity = (context.applicationContext as BelsaRaApplication).activityRef.get() as? BaseActivity2
            ?: error("这个源需要前台解析，请返回 BelsaRa 后继续下载")
        return WebPageLoader2(activity).also { resolver = it }
    }

    suspend fun download(payload: String): StreamSource? {
        val request = JSONObject(payload)
        val sourceId = request.getString("source")
        val item = ByteBuffers.readEntry(request.getJSONObject("item"), 0)
        val episodeTitle = request.getString("episode")
        val groupTitle = request.getString("group")
        return when (request.getString("kind")) {
            "web" -> {
                val rule = WebRuleStore(File(context.filesDir, "web-rules")).rules.firstOrNull { it.id == sourceId }
                    ?: error("内容源已移除")
                // This client has no browser, so the first detail fetch and the play-URL parse run
                // without the foreground resolver.
                val client = RuleSiteClient()
                // A failed plain request is retried with the foreground resolver.
                val episode =
                    try { findEpisode(groupTitle, episodeTitle, client.detail(rule, item)) } catch (e: CancellationException) { throw e } catch (e: Exception) { findEpisode(groupTitle, episodeTitle, RuleSiteClient(null, browser = { site, url, visible -> (getResolver().fetchPage(site, url, visible) as Pair2<*, *>).let { Pair(it.first as String, it.second as String) } }).detail(rule, item)) }
                (client.parsePlayUrl(rule, episode.url) ?: getResolver().fetchResultCard(rule, episode.url)) as StreamSource?
            }

            "vod" -> {
                val vod = VodStore(File(context.filesDir, "vod")).sources.firstOrNull { it.id == sourceId }
                    ?: error("内容源已移除")
                val episode = findEpisode(groupTitle, episodeTitle, VodApiClient().fetchDetail(vod, item.id).episodeGroupList)
                // The VOD episode URL is used directly, with the type taken from
                // DrawableFactory.resolveType or an empty string when that returns null.
                StreamSource(vod.title, episode.url, "", emptyMap<String, String>(), DrawableFactory.resolveType(episode.url, "") ?: "", false, false, 2080)
            }
            "module" -> {
                // Set before any fetch, so close still releases runtimes when a later step throws.
                isModuleSource = true
                val nativeEpisode = request.optString("nativeEpisode")
                val manager = loader.value
                val fullItem = ChannelList.merger.merge(item, manager.fetchDetail(sourceId, item, false))
                if (fullItem.header.isLive) {
                    error("直播不支持下载")
                }
                // A non-blank nativeEpisode matches on link alone; otherwise the title must match,
                // and a blank episodeGroup accepts any group. Zero or several matches both raise
                // the error.
                val episode = fullItem.items.singleOrNull {
                    if (nativeEpisode.isNotBlank()) it.link == request.getString("nativeEpisode")
                    else it.title == episodeTitle && (it.episodeGroup.isBlank() || it.episodeGroup == groupTitle)
                } ?: error("下载分集已变化，请重新选择")
                val resources = manager.loadResources(sourceId, episode, mapOf("__wbPurpose" to "download"))
                selectLine(resources, request)
            }
            else -> error("下载身份无效")
        }
    }

    /**
     * The group and the episode must each match exactly one entry by title, so duplicate titles
     * fail just like missing ones.
     */
    private fun findEpisode(groupTitle: String, episodeTitle: String, detail: EpisodeGroupList): Category {
        val group = detail.groups.singleOrNull { it.title == groupTitle }
            ?: error("下载线路已变化，请重新选择")
        return group.episodes.singleOrNull { (it as Category).name == episodeTitle } as Category?
            ?: error("下载分集已变化，请重新选择")
    }

    private fun selectLine(sources: List<StreamSource>, request: JSONObject): StreamSource {
        val line = request.optString("line")
        // A named line must match exactly one source name; with no name the first source is taken,
        // and an empty list raises the error below.
        val source = if (line.isNotBlank()) sources.singleOrNull { it.name == line } else sources.firstOrNull()
        return source ?: error("没有可下载的播放线路")
    }

    override fun close() {
        if (isModuleSource) loader.value.closeRuntimes()
        // The resolver's WebView is destroyed on the main thread.
        resolver?.let { Handler(Looper.getMainLooper()).post(it::destroy) }
        resolver = null
    }
}
