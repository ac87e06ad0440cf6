package unnamed

import dev.belsara.app.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation

/**
 * Two jobs that run as a suspend function without arguments (the one argument of invoke is the
 * caller's continuation):
 * - the line check of live channels (kind 0): each of the first 20 (channel, line) pairs is asked
 *   for its first byte, and a row per line tells the status and the time it took, or the failure;
 * - the import of a pasted M3U text (kind 2), which goes through the same loader as picked files
 *   and gives the panel its feedback.
 */
class HlsSegmentDownloader private constructor(
    private val kind: Byte,
    private val target: Any,
    private val text: Any?,
    private val sourceType: Any?,
    private val name: String,
    private val iconUrl: String,
) : Callback2 {
    /** The line check: lines holds (channel, line) pairs. */
    constructor(lines: List<*>, activity: MainActivity, completion: Any?) :
        this(0, activity, lines, null, "", "")

    /** The import of pasted text into the panel's source list. */
    constructor(panel: SourceImportPanel, m3uText: String, sourceType: Any?, name: String, iconUrl: String, completion: Any?, kind: Byte) :
        this(kind, panel, m3uText, sourceType, name, iconUrl)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        val body: suspend () -> Any? = { run() }
        return (body as (Continuation<Any?>) -> Any?)(value as Continuation<Any?>)
    }

    private suspend fun run(): Any? = when (kind.toInt()) {
        2 -> {
            val panel = target as SourceImportPanel
            panel.activity.loadChannel(
                body = text as String,
                scope = sourceType,
                loadedFromUrl = name,
                tag = iconUrl,
                autoUseSingle = true
            )
        }
        else -> checkLines((text as List<*>).take(20))
    }

    private suspend fun checkLines(lines: List<*>): List<String> = coroutineScope {
        val client = OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .callTimeout(12, TimeUnit.SECONDS)
            .build()
        lines.map { pair ->
            async(Dispatchers.IO) {
                val (ref, line) = pair as Pair<*, *>
                val channel = (ref as M3uChannelRef).channel
                val stream = line as Channel
                val title = if (stream.name.isBlank() || stream.name == channel.name) channel.name else channel.name + " · " + stream.name
                title + "\n" + probe(client, stream)
            }
        }.awaitAll()
    }

    // Only the first byte is asked for, so a live stream answers without being downloaded.
    private suspend fun probe(client: OkHttpClient, line: Channel): String = withContext(Dispatchers.IO) {
        val start = System.nanoTime()
        try {
            val request = Request.Builder().url(line.url).header("Range", "bytes=0-0").apply {
                for ((key, value) in line.headers) header(key, value)
            }.build()
            client.newCall(request).execute().use { response ->
                val ms = (System.nanoTime() - start) / 1_000_000
                (if (response.isSuccessful) "可用" else "HTTP " + response.code) + " · " + ms + " ms"
            }
        } catch (e: Exception) {
            "失败：" + (e.message ?: e.javaClass.simpleName)
        }
    }
}
