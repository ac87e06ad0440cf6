package unnamed

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The playback probe of one stream (DownloadCoroutine2): label 18 plays currentRoute() in a test
 * player to see whether it starts, label 15 reads windows of its bytes through rangeReader.
 * MediaProbe is another job: the type probe of addresses that a web page asked for.
 */
class PlaybackProbe(@JvmField var route: StreamSource) {
    val rangeReader = RangeReader()

    fun currentRoute(): StreamSource = route

    inner class RangeReader {
        /**
         * Bytes start..end (inclusive) of the route, asked for with its headers; returns them, or
         * the suspended marker and later resumes completion with them (or with a Failure).
         */
        fun read(start: Long, end: Long, completion: CallContinuation): Any? =
            suspend { withContext(Dispatchers.IO) { fetch(start, end) } }.startCoroutineUninterceptedOrReturn(
                object : Continuation<Any?> {
                    override val context: CoroutineContext get() = EmptyCoroutineContext

                    override fun resumeWith(result: kotlin.Result<Any?>) {
                        completion.resumeWith(result.fold({ it }, { Failure(it) }))
                    }
                },
            )

        private fun fetch(start: Long, end: Long): ByteArray {
            val request = Request.Builder().url(route.url).apply {
                for ((name, value) in route.headers) header(name.toString(), value.toString())
                header("Range", "bytes=$start-$end")
            }.build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val source = response.body!!.source()
                // A server that ignores Range sends the whole stream from its first byte.
                if (response.code == 200) source.skip(start)
                val length = end - start + 1
                source.request(length)
                return source.buffer.readByteArray(minOf(source.buffer.size, length))
            }
        }
    }

    companion object {
        // The same 6 s limits as the test player of label 18.
        private val client by lazy {
            OkHttpClient.Builder().connectTimeout(6, TimeUnit.SECONDS).readTimeout(6, TimeUnit.SECONDS).build()
        }
    }
}
