package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Resolves the stream of the line at [position] of an episode queue, without asking the user to
 * choose a quality (the earlier choice is kept). Java-style callers pass a null completion.
 */
class SourceResolveBlock(private val source: ChannelItem, private val position: Int, completion: Any?) :
    suspend (CoroutineScope) -> StreamSource? {
    override suspend fun invoke(scope: CoroutineScope): StreamSource? =
        source.resolveSource(position, null) as StreamSource?
}
