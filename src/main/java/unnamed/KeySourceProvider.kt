package unnamed

/**
 * Loads the comments that an episode of the built-in "dev.belsara.hongguo" source carries itself:
 * the episode's native ids, its length and whether a stored copy may answer. The player screen
 * hands one to its DanmakuManager.
 */
fun interface KeySourceProvider {
    suspend fun start(info: HongguoInfo?, durationMs: Long, preferCache: Boolean): CommentBatch
}
