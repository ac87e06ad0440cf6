/*
 * Rebuilds a playable audio item from a saved playback identity, either for the same episode or
 * for a neighbour at an offset. Module sources reload the detail through the library storage, find
 * the episode by its link and match its routes to the saved source. VOD sources fetch the detail
 * again from the VOD API. Both paths return an item flagged as audio, with a hashed episode key
 * and previous/next flags.
 */
package unnamed

import android.content.Context
import java.io.File

internal class LocalAudioResolver(context: Context) : AutoCloseable {
    /**
     * The library storage opens runtimes while it works, and close releases them.
     */
    private val libraryStorage = ModuleManager(File(context.filesDir, "library"))
    private val vodStorage = File(context.filesDir, "vod")

    // 恢复保存曲目，但只在相同分组中按偏移量选择相邻项。
    suspend fun resolveNextTrack(identity: PlaybackRecoveryIdentity, offset: Int): PlaybackItem? {
        // VOD identities take their own path; every other kind goes on as a module and is checked
        // later by resolvePlayable.
        if (identity.kind == "vod") return resolveVodTrack(identity, offset)
        val baseItem = MediaEntry(
            identity.detailId,
            identity.detailType,
            identity.detailTitle,
            "",
            identity.detailLink,
            "",
            null,
            null,
            false,
            1536,
        )
        // Cached detail is enough here, since only the episode list is needed to find the
        // neighbour; resolvePlayable fetches again with refresh.
        val destination = libraryStorage.fetchDetail(identity.sourceId, baseItem, refresh = false)
        val enriched = ContentMerger.merge(baseItem, destination)
        // Episodes with a blank group count as the default line, so they match an identity saved
        // under that name.
        val entries = enriched.items.filter { it.episodeGroup.ifBlank { "默认线路" } == identity.group }
        val currentIndex = entries.indexOfFirst { it.link == identity.nativeEpisode }
        if (currentIndex < 0) return null
        // Example: the current episode at index 3 with offset -1 targets index 2. An offset past
        // either end gives null and does not wrap.
        val target = entries.getOrNull(currentIndex + offset) ?: return null
        // Mask 2688 keeps the group, source name and native source of the identity.
        val routeIdentity = PlaybackRecoveryIdentity.`copy$default`(identity, null, target.title, null, target.link, null, 2688)
        return resolvePlayable(routeIdentity, selectDefaultSource = true)
    }

    // 重新加载详情并解析指定单集的播放地址。
    suspend fun resolvePlayable(
        identity: PlaybackRecoveryIdentity,
        selectDefaultSource: Boolean,
    ): PlaybackItem? {
        val kind = identity.kind
        val moduleId = identity.sourceId
        // Only module identities marked playable can be recovered.
        if (kind != "module" || !identity.isPlayable) throw IllegalArgumentException("无法恢复这个音频来源")
        if (!libraryStorage.getModule(moduleId).manifest.isNonJsCategory()) {
            throw IllegalArgumentException("音频源已移除或类别已变化")
        }
        val baseItem = MediaEntry(
            identity.detailId,
            identity.detailType,
            identity.detailTitle,
            "",
            identity.detailLink,
            "",
            null,
            null,
            false,
            1536,
        )
        val destination = libraryStorage.fetchDetail(moduleId, baseItem, refresh = true)
        val enriched = ContentMerger.merge(baseItem, destination)
        // A missing episode and duplicate links both fail, since singleOrNull returns null in
        // either case.
        val selected = enriched.items.singleOrNull { it.link == identity.nativeEpisode }
        if (selected == null) error("节目或单集已变化，请重新选择")
        val routes = libraryStorage.loadResources(
            id = identity.sourceId,
            entry = selected,
            params = emptyMap(),
        )
        val matcher = MediaInfo(identity.nativeSource, identity.sourceName)
        // With the default source selected, the saved route must match exactly. A vanished route
        // is an error unless no routes exist at all. Otherwise the best match is taken.
        val source = if (selectDefaultSource) {
            matcher.findExact(routes).also { route ->
                if (route == null && routes.isNotEmpty()) {
                    error("播放线路已变化，请返回详情重新选择")
                }
            }
        } else {
            matcher.findBest(routes)
        }
        if (source == null) error("没有可用音频地址")
        // Mask 1408 keeps the group, episode and native episode of the identity.
        val nativeRoute = PlaybackRecoveryIdentity.`copy$default`(identity, null, null, source.name, null, source.sourceId, 1408)

        val album = enriched.main
        val episodes = enriched.items.filter {
            it.episodeGroup.ifBlank { "默认线路" } == identity.group
        }
        // index is -1 when the selected episode sits in another group, which makes both neighbour
        // flags false. With 5 episodes, index 4 has a previous episode but no next.
        val index = episodes.indexOf(selected)

        return PlaybackItem(
            selected.title.ifBlank { album.title },
            selected.poster.ifBlank { album.poster },
            // Mask 30719 keeps every field but audio, which the copy sets: an episode is played as
            // audio, not as a live stream, so its position is saved and its neighbours can follow.
            StreamSource.`copy$default`(source, null, null, null, null, null, null, null, null, null, true, null, null, null, 30719),
            TextUtils2.md5("episode-v1\u0000${identity.mediaKey}\u0000${identity.nativeEpisode.trim()}"),
            nativeRoute,
            index > 0,
            index in 0 until episodes.lastIndex,
            source.description.ifBlank { selected.overview.ifBlank { album.overview } },
        )
    }

    // A VOD title's lines are read again from its interface; the neighbour is taken in the line that holds the episode.
    private suspend fun resolveVodTrack(identity: PlaybackRecoveryIdentity, offset: Int): PlaybackItem? {
        // The source must still be in the VOD store, or recovery fails with an error.
        val vod = VodStore(vodStorage).sources.firstOrNull { it.id == identity.sourceId } ?: error("音频源已移除或类别已变化")
        val detail = VodApiClient().fetchDetail(vod, identity.detailId)
        // The line must have the saved group title and hold an episode with the saved title;
        // otherwise there is no neighbour.
        val line = detail.episodeGroupList.groups.firstOrNull { group -> group.title == identity.group && group.episodes.any { (it as EpisodeEntry).title == identity.episode } } ?: return null
        val index = line.episodes.indexOfFirst { (it as EpisodeEntry).title == identity.episode } + offset
        val target = line.episodes.getOrNull(index) as EpisodeEntry? ?: return null
        // The target episode's value is turned into a stream source by a dispatcher built for this
        // VOD source.
        val source = CallbackDispatcher(vod, 8.toByte()).invoke(target.value) as StreamSource
        return PlaybackItem(
            detail.item.title + " · " + target.title,
            detail.item.poster,
            // As an episode above: played as audio, not as a live stream.
            StreamSource.`copy$default`(source, null, null, null, null, null, null, null, null, null, true, null, null, null, 30719),
            TextUtils2.md5("episode-v1\u0000${identity.mediaKey}\u0000${target.value.trim()}"),
            // Mask 3712 keeps all but the episode.
            PlaybackRecoveryIdentity.`copy$default`(identity, null, target.title, null, null, null, 3712),
            index > 0,
            index < line.episodes.lastIndex,
            "",
        )
    }

    /**
     * Releases the runtimes the library storage opened while fetching details and resources.
     */
    override fun close() {
        libraryStorage.closeRuntimes()
    }
}
