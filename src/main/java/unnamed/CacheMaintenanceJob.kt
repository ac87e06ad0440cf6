package unnamed

import java.io.File

/** The disk cache that the loader job makes, once it is made; its failure is thrown. */
private suspend fun AsyncJob.obtain(): Any? {
    ListUtils.awaitAll(listOf(this))
    return getCompleted()
}

internal class CacheMaintenanceJob(private val mode: Byte) : suspend (Any?) -> Any? {
    companion object {
        /** 后台：清空内存缓存并删除磁盘缓存文件。 */
        const val EVICT_ALL: Byte = 0

        /** 后台：查询缓存占用大小。 */
        const val MEASURE_SIZE: Byte = 1

        /** 后台：修剪一次缓存上限。 */
        const val TRIM_ONCE: Byte = 2
    }

    /**
     * MEASURE_SIZE returns the total in bytes as a Long. Every other path returns Unit, including
     * when no disk cache provider is set.
     */
    // Java starts the job as a coroutine block; the block's argument is not used.
    override suspend fun invoke(p1: Any?): Any? = invoke()

    suspend operator fun invoke(): Any {
        return when (mode) {
            EVICT_ALL -> {
                CoverImageLoader.requestCounter = CoverImageLoader.requestCounter + 1
                CoverImageLoader.memoryCache.evictAll()
                val provider = CoverImageLoader.loader ?: return Unit
                val cache = provider.obtain() as DiskCache?
                if (cache != null) {
                    // Deleting and refreshing under the cache lock keeps MEASURE_SIZE from summing
                    // a half-deleted file set.
                    synchronized(cache) {
                        for (file in cache.listCacheFiles()) {
                            (file as File).delete()
                        }
                        cache.removePendingFiles()
                    }
                }
                Unit
            }
            MEASURE_SIZE -> {
                var total: Long = 0
                val provider = CoverImageLoader.loader
                if (provider != null) {
                    val cache = provider.obtain() as DiskCache?
                    if (cache != null) {
                        // The Long multiplier avoids Int overflow: maxSizeMb 50 gives 52,428,800
                        // bytes. The trim runs before the sum, so the total reflects the new
                        // limit.
                        cache.setMaxSize(CoverImageLoader.imageCacheMb * 1048576L)
                        synchronized(cache) {
                            cache.removePendingFiles()
                            cache.trimTo(cache.maxBytes)
                            for (file in cache.listCacheFiles()) {
                                total += (file as File).length()
                            }
                        }
                    }
                }
                total
            }
            else -> {
                // TRIM_ONCE and any unknown mode only set the limit here. No trim runs on this
                // path.
                val provider = CoverImageLoader.loader ?: return Unit
                val cache = provider.obtain() as DiskCache?
                cache?.setMaxSize(CoverImageLoader.imageCacheMb * 1048576L)
                Unit
            }
        }
    }
}
