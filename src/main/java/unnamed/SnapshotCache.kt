package unnamed

import java.util.concurrent.atomic.AtomicLong

/**
 * The script results that a runtime may serve again: one shared table for every runtime, keyed by
 * the runtime's ownerId and the call's key, in the order stored (oldest first, so that the oldest
 * go first when a size limit is passed). [sizeOf] estimates what a result costs in bytes.
 */
class SnapshotCache(private val sizeOf: (CachedScript) -> Int) {
    /** Tells this runtime's entries apart from those of the others in the shared table. */
    val ownerId: Long = nextOwner.incrementAndGet()

    fun sizeOf(result: CachedScript): Int = sizeOf.invoke(result)

    /** A stored result and its estimated size. */
    class Entry(val result: CachedScript, val size: Int)

    companion object {
        private val nextOwner = AtomicLong()

        /** Guards [entries]. */
        @JvmField
        val lock = Any()

        @JvmField
        val entries = LinkedHashMap<Pair<Long, String>, Entry>()
    }
}

/** A stored script result: the cache generation it belongs to, when it expires, and its text. */
class CachedScript(val generation: Long, val expiresAtMillis: Long, val value: String)
