package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads the video size that a line offers from its HLS playlists: each master playlist lists the
 * RESOLUTION of its variants, and the largest one counts. Streams that are not HLS carry no size
 * that can be read without decoding them.
 */
object ResolutionProber {
    private val RESOLUTION = Regex("RESOLUTION=(\\d+)x(\\d+)", RegexOption.IGNORE_CASE)
    private val results = ConcurrentHashMap<String, ResolutionStatus>()

    /**
     * Probes [sources] in turn, each request limited to [timeoutMs]; [onProgress] runs after each
     * source so the list can show the progress. A key that was probed before in this process gives
     * its earlier result at once.
     */
    suspend fun probe(sources: List<String>, timeoutMs: Long, key: String, onProgress: () -> Unit): ResolutionStatus {
        results[key]?.let { return it }
        val client = OkHttpClient.Builder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
        var width = 0
        var height = 0
        for (url in sources) {
            withContext(Dispatchers.IO) {
                try {
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val body = if (response.isSuccessful) response.body?.string().orEmpty() else ""
                        if (body.startsWith("#EXTM3U")) {
                            for (match in RESOLUTION.findAll(body)) {
                                val w = match.groupValues[1].toInt()
                                val h = match.groupValues[2].toInt()
                                if (h > height) {
                                    width = w
                                    height = h
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An unreachable or malformed source just adds no size.
                }
            }
            currentCoroutineContext().ensureActive()
            onProgress()
        }
        val status = if (height > 0) ResolutionStatus("${width}×${height}", width, height) else ResolutionStatus("未读到尺寸，可尝试播放")
        results[key] = status
        return status
    }
}
