package unnamed

import java.io.File

internal class CacheMaintenanceJob(private val mode: Byte) {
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
    suspend operator fun invoke(): Any {
        return when (mode) {
            EVICT_ALL -> {
                CacheHolder.evictionCount = CacheHolder.evictionCount + 1
                CacheHolder.memoryCache.evictAll()
                val provider = CacheHolder.diskCacheProvider ?: return Unit
                val cache = provider.obtain()
                if (cache != null) {
                    // Deleting and refreshing under the cache lock keeps MEASURE_SIZE from summing
                    // a half-deleted file set.
                    synchronized(cache) {
                        for (file in cache.files()) {
                            (file as File).delete()
                        }
                        cache.refresh()
                    }
                }
                Unit
            }
            MEASURE_SIZE -> {
                var total: Long = 0
                val provider = CacheHolder.diskCacheProvider
                if (provider != null) {
                    val cache = provider.obtain()
                    if (cache != null) {
                        // The Long multiplier avoids Int overflow: maxSizeMb 50 gives 52,428,800
                        // bytes. The trim runs before the sum, so the total reflects the new
                        // limit.
                        cache.setMaxSize(CacheHolder.maxSizeMb * 1048576L)
                        synchronized(cache) {
                            cache.refresh()
                            cache.trimToSize(cache.maxSize)
                            for (file in cache.files()) {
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
                val provider = CacheHolder.diskCacheProvider ?: return Unit
                val cache = provider.obtain()
                cache?.setMaxSize(CacheHolder.maxSizeMb * 1048576L)
                Unit
            }
        }
    }
}
