/*
 * Passes an episode entry's title to a caller's block, optionally on the IO dispatcher, and
 * returns the block's nullable result.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchWithBlock(entry: EpisodeEntry, block: suspend (String) -> String?): String? =
    block(entry.title)

suspend fun fetchOnIo(entry: EpisodeEntry, block: suspend (String) -> String?): String? =
    withContext(Dispatchers.IO) { fetchWithBlock(entry, block) }
