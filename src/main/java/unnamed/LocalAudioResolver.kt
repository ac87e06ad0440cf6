package unnamed

import android.content.Context
import java.io.File

internal class LocalAudioResolver(context: Context) : AutoCloseable {
    private val libraryStorage = ModuleManager(File(context.filesDir, "library"))

    // 恢复保存曲目，但只在相同分组中按偏移量选择相邻项。
    suspend fun resolveNextTrack(identity: PlaybackRecoveryIdentity, offset: Int): PlaybackItem? {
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
        )
        val destination = libraryStorage.fetchDetail(identity.sourceId, baseItem, forceRefresh = false)
        val enriched = ContentMerger.merge(baseItem, destination)
        val entries = enriched.episodes.filter { it.episodeGroup.ifBlank { "默认线路" } == identity.group }
        val currentIndex = entries.indexOfFirst { it.link == identity.nativeEpisode }
        // If the current episode is not in the group, this returns null instead of guessing a
        // position.
        if (currentIndex < 0) return null
        // An offset that runs past either end of the group returns null.
        val target = entries.getOrNull(currentIndex + offset) ?: return null
        val routeIdentity = identity.copy(episodeTitle = target.title, nativeEpisode = target.link)
        return resolvePlayable(routeIdentity, selectDefaultSource = true)
    }

    // 重新加载详情并解析指定单集的播放地址。
    suspend fun resolvePlayable(
        identity: PlaybackRecoveryIdentity,
        selectDefaultSource: Boolean,
    ): PlaybackItem? {
        val kind = identity.kind
        val moduleId = identity.sourceId
        if (kind != "module" || !identity.isPlayable) throw IllegalArgumentException("无法恢复这个音频来源")
        if (!libraryStorage.getModule(moduleId).moduleState.isUsable) {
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
        )
        val destination = libraryStorage.fetchDetail(moduleId, baseItem, forceRefresh = true)
        val enriched = ContentMerger.merge(baseItem, destination)
        // Both a missing link and a duplicated link fail, because either makes the choice
        // ambiguous.
        val selected = enriched.episodes.singleOrNull { it.link == identity.nativeEpisode }
        if (selected == null) error("节目或单集已变化，请重新选择")
        val routes = libraryStorage.loadResources(
            moduleId = identity.sourceId,
            entry = selected,
            cookies = emptyMap(),
        )
        val matcher = MediaInfo(identity.nativeSource, identity.sourceName)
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
        val nativeRoute = identity.copy(
            sourceName = source.name,
            nativeSource = source.sourceId,
        )

        val album = enriched.album
        val episodes = enriched.episodes.filter {
            it.episodeGroup.ifBlank { "默认线路" } == identity.group
        }
        // This is -1 if the selected episode is outside the group, which makes both hasPrevious
        // and hasNext false.
        val index = episodes.indexOf(selected)

        return PlaybackItem(
            title = album.title.pick(selected.title),
            imageUrl = selected.poster.ifBlank { album.poster },
            source = source.copy(live = true),
            mediaKey = "episode-v1\u0000${identity.mediaKey}\u0000${identity.nativeEpisode.trim()}".md5(),
            nativeRecovery = nativeRoute,
            hasPrevious = index > 0,
            hasNext = index in 0 until episodes.lastIndex,
            description = source.description.ifBlank { selected.overview.ifBlank { album.overview } },
        )
    }

    override fun close() {
        libraryStorage.closeRuntimes()
    }
}
