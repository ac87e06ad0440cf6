package unnamed

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream

/**
 * Keeps byte spans of a remote file in memory, keyed by their range text ("bytes=start-end"), and
 * drops the least recently used once they hold more than maxBytes. Each span keeps the resource's
 * validator and the time it expires.
 */
class SpanCache(private val maxBytes: Long) {
    class Entry(
        @JvmField val bytes: ByteArray,
        @JvmField val sourceSize: Long,
        @JvmField val mimeType: String,
        @JvmField val validator: String?,
        @JvmField val expiresAt: Long,
    ) {
        val stream: InputStream
            get() = ByteArrayInputStream(bytes)
    }

    /** Collects one span; only a committed span goes into the cache. */
    inner class Writer(
        private val start: Long,
        private val sourceSize: Long,
        private val mimeType: String,
        private val validator: String?,
        private val expiresAt: Long,
    ) : Closeable {
        private val out = ByteArrayOutputStream()
        private var committed = false

        fun write(bytes: ByteArray, offset: Int, length: Int) {
            check(!committed)
            out.write(bytes, offset, length)
        }

        fun commit() {
            check(!committed)
            committed = true
            val bytes = out.toByteArray()
            if (bytes.isNotEmpty()) {
                put("bytes=$start-${start + bytes.size - 1}", Entry(bytes, sourceSize, mimeType, validator, expiresAt))
            }
        }

        override fun close() {
            // A span that was not committed is dropped.
            out.reset()
        }
    }

    private val spans = LinkedHashMap<String, Entry>(16, 0.75f, true)
    private var size = 0L

    /** The span stored under key, or null; an expired span is dropped unless allowExpired. */
    @Synchronized
    fun lookup(key: String, allowExpired: Boolean): Entry? {
        val entry = spans[key] ?: return null
        if (!allowExpired && entry.expiresAt <= System.currentTimeMillis()) {
            spans.remove(key)
            size -= entry.bytes.size
            return null
        }
        return entry
    }

    /** A writer for the span from start on, or null when it would expire at once (not to be stored). */
    fun edit(start: Long, sourceSize: Long, mimeType: String, validator: String?, expiresAt: Long): Writer? {
        if (expiresAt <= System.currentTimeMillis()) {
            return null
        }
        return Writer(start, sourceSize, mimeType, validator, expiresAt)
    }

    @Synchronized
    fun clear() {
        spans.clear()
        size = 0L
    }

    @Synchronized
    private fun put(key: String, entry: Entry) {
        spans.put(key, entry)?.let { size -= it.bytes.size }
        size += entry.bytes.size
        val iterator = spans.values.iterator()
        while (size > maxBytes && iterator.hasNext()) {
            size -= iterator.next().bytes.size
            iterator.remove()
        }
    }
}
