/*
 * Fetches each source's episodes and matches them to the media. It returns the first match, or,
 * with collectResults, adds matches from the first three sources to results.
 */
package unnamed

internal suspend fun resolveSourcesContinuation(
    collectResults: Boolean,
    sources: List<ChannelItem2>,
    client: DanmakuClient,
    inputList: ArrayList<ChannelItem2>,
    holder: CatalogueHolder<*>,
    media: MediaIdentity,
    results: ArrayList<DanmakuMatch>
): DanmakuMatch? {
    val candidates = if (collectResults) sources.take(3) else sources
    for (source in candidates) {
        val episodes = try {
            client.fetchBangumiEpisodes(source.id)
        } catch (error: CodedStateException) {
            // A 404 or 410 skips that source; other codes propagate.
            if (error.code in listOf(404, 410)) continue
            throw error
        }
        // holder keeps episodes only for a single-entry inputList.
        if (inputList.size == 1) holder.items = episodes
        val selected = FileNameParser.selectMatches(media, episodes) ?: continue
        val match = DanmakuMatch(selected.id, source.id, source.title, selected.title)
        if (!collectResults) return match
        results.add(match)
    }
    return null
}
