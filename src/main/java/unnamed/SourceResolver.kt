/*
 * Finds the index's source, then resolves its media; no source yields null.
 */
package unnamed

class SourceResolver(private val source: ChannelItem, private val index: Int) {
    suspend fun resolve(): StreamSource? {
        val stream = source.resolveSource(index, null) as StreamSource? ?: return null
        return MediaResolver.resolveMedia(stream)
    }
}
