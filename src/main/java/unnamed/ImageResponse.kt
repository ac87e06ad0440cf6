/*
 * Connects an ActiveCall listener to a suspended coroutine. Exactly one of onFailure or onResponse
 * resumes callback, and only while it is still active, so a cancelled caller receives nothing.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Hears the answer to an image request: the body's bytes (at most 20 MiB), decrypted when the
 * request says so, go to callback; a failed call or status fails it.
 */
class ImageResponse(
    private val callback: CancellableContinuation<Any?>,
    private val rules: ImageRequest,
) : ActiveCall.Listener {
    override fun onFailure(call: ActiveCall, e: IOException) {
        if (callback.isActive) callback.resumeWithException(e)
    }

    override fun onResponse(call: ActiveCall, response: HttpResponse) {
        val result = runCatching {
            try {
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body ?: throw IOException("Empty image response")
                if (body.b() > MAX_BYTES) throw IllegalStateException("IMAGE_TOO_LARGE")
                val bytes = body.a().use { readCapped(it) }
                // readCapped can overshoot: at exactly 20 MiB the loop reads once more, up to 8192
                // bytes, so this second check rejects that case.
                if (bytes.size > MAX_BYTES) throw IllegalStateException("IMAGE_TOO_LARGE")
                rules.decode?.decrypt(bytes) ?: bytes
            } finally {
                // The response is closed even when a check throws; runCatching then carries that
                // exception to the fold below.
                response.close()
            }
        }
        if (!callback.isActive) return
        result.fold({ callback.resume(it) }, { callback.resumeWithException(it) })
    }

    private fun readCapped(input: InputStream): ByteArray {
        val out = ByteArrayOutputStream()
        val buf = ByteArray(8192)
        // The loop stops after the first read that takes the size past MAX_BYTES, or at end of
        // stream.
        while (out.size() <= MAX_BYTES) {
            val n = input.read(buf)
            if (n < 0) break
            out.write(buf, 0, n)
        }
        return out.toByteArray()
    }

    private companion object {
        const val MAX_BYTES = 20L * 1024L * 1024L
    }
}
