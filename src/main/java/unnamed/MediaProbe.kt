package unnamed

import android.os.Handler
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Probes an address that a page requested but whose type its name does not tell: the first bytes
 * are fetched with the page's headers, and a playable type (from Content-Type, or sniffed from the
 * bytes) hands the address on to WebPageLoader.deferredLoad.
 */
object MediaProbe {
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build()
    }

    /** At most probeLimit's permits run at once; a finished or resolving load drops the result. */
    suspend fun run(
        probeLimit: Semaphore,
        finished: MutableBoolean,
        url: String,
        headers: Map<String, String>,
        immediate: Boolean,
        resolving: MutableBoolean,
        handler: Handler,
        startedAt: Long,
        cont: CancellableContinuation<FetchResult>,
        session: WebPageLoader2,
        observerRef: CatalogueHolder<WebMediaBridge?>,
        job: Job,
        backCallbackRef: CatalogueHolder<OnBackPressedCallback?>,
        lifecycleObserverRef: CatalogueHolder<PairHandler?>,
        webView: WebView,
        container: LinearLayout,
        decor: ViewGroup
    ) {
        val mimeType = probeLimit.withPermit {
            if (finished.value || resolving.value) return
            withContext(Dispatchers.IO) { runCatching { detect(url, headers) }.getOrNull() }
        } ?: return
        WebPageLoader.deferredLoad(finished, resolving, handler, startedAt, cont, session, observerRef, job, backCallbackRef, lifecycleObserverRef, webView, container, decor, FetchResult(url, "", headers, mimeType, 0), immediate)
    }

    /** The playable type of url, or null; only the first 4 KiB are asked for. */
    private fun detect(url: String, headers: Map<String, String>): String? {
        val request = Request.Builder().url(url).apply {
            headers.forEach { (name, value) -> header(name, value) }
            header("Range", "bytes=0-4095")
        }.build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            DrawableFactory.mimeTypeOf(response.request.url.toString(), response.header("Content-Type"))?.let { return it }
            val body = response.body ?: return null
            val source = body.source()
            source.request(4096)
            val bytes = source.buffer.let { it.readByteArray(minOf(it.size, 4096)) }
            return sniff(bytes)
        }
    }

    private fun sniff(bytes: ByteArray): String? {
        val text = String(bytes, Charsets.ISO_8859_1).trimStart('\uFEFF', ' ', '\r', '\n', '\t')
        return when {
            text.startsWith("#EXTM3U") -> "application/x-mpegURL"
            text.startsWith("<?xml") && text.contains("<MPD") || text.startsWith("<MPD") -> "application/dash+xml"
            bytes.size >= 8 && String(bytes, 4, 4, Charsets.ISO_8859_1) == "ftyp" -> "video/mp4"
            bytes.size >= 4 && bytes[0] == 0x1A.toByte() && bytes[1] == 0x45.toByte() && bytes[2] == 0xDF.toByte() && bytes[3] == 0xA3.toByte() -> "video/webm"
            bytes.size > 188 && bytes[0] == 0x47.toByte() && bytes[188] == 0x47.toByte() -> "video/mp2t"
            else -> null
        }
    }
}
