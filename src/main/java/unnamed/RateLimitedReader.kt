package unnamed

import kotlinx.coroutines.delay
import java.io.InputStream

/**
 * Reads from a stream no faster than bytesPerSecond: each read takes at most a tenth of a second's
 * worth of bytes, then waits until the bytes read so far are within the rate.
 */
class RateLimitedReader(private val bytesPerSecond: Long) {
    private var startedAt = 0L
    private var total = 0L

    suspend fun read(stream: InputStream, buffer: ByteArray, offset: Int, length: Int): Int {
        if (total == 0L) {
            startedAt = System.nanoTime()
        }
        val chunk = minOf(length.toLong(), maxOf(1L, bytesPerSecond / 10)).toInt()
        val read = stream.read(buffer, offset, chunk)
        if (read > 0) {
            total += read
            // For example 500000 bytes at 1000000 bytes per second may not end before 500 ms.
            val dueMs = total * 1000L / bytesPerSecond
            val elapsedMs = (System.nanoTime() - startedAt) / 1000000L
            if (dueMs > elapsedMs) {
                delay(dueMs - elapsedMs)
            }
        }
        return read
    }
}
