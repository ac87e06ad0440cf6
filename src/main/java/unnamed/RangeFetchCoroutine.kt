package unnamed

import java.io.InputStream
import kotlinx.coroutines.delay

/**
 * The reconnection that RetryingMediaInputStream runs after a failed read (Java builds it with a
 * trailing completion argument, unused).
 */
class RangeFetchCoroutine(
    private val attempts: ManifestCounter,
    private val session: MediaProxySession,
    private val request: RequestSpec2,
    private val baseOffset: Long,
    private val bytesRead: MutableLong,
    private val endOffset: Long,
    private val totalLength: MutableLong,
    private val expectedValidator: CatalogueHolder<String?>,
    private val options: StreamOptions?,
    private val callHolder: CatalogueHolder<ActiveCall?>,
    private val responseHolder: CatalogueHolder<HttpResponse?>,
    private val client: RetryingMediaInputStream,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(p1: Any?): Any? = retryingMediaInputStream(
        attempts, session, request, baseOffset, bytesRead, endOffset, totalLength, expectedValidator,
        options, callHolder, responseHolder, client,
    )
}

// Waits out the backoff, re-requests the remaining byte range and resumes the stream
// only if the server still returns the same range of the same representation.
private suspend fun retryingMediaInputStream(
    attempts: ManifestCounter,
    session: MediaProxySession,
    request: RequestSpec2,
    baseOffset: Long,
    bytesRead: MutableLong,
    endOffset: Long,
    totalLength: MutableLong,
    expectedValidator: CatalogueHolder<String?>,
    options: StreamOptions?,
    callHolder: CatalogueHolder<ActiveCall?>,
    responseHolder: CatalogueHolder<HttpResponse?>,
    client: RetryingMediaInputStream,
) {
    val attempt = attempts.value
    attempts.value = attempt + 1
    // Attempts 0, 1 and 2 back off 1000, 2000 and 4000 ms; any later attempt leaves delayMs null,
    // so the !! throws and retrying stops.
    val delayMs = if (attempt + 1 in 1 until 4) 1000L shl attempt else null
    delay(delayMs!!)
    // Resumes at the absolute offset just past the delivered bytes; the end stays fixed and
    // inclusive.
    val rangeHeader = "bytes=${bytesRead.value + baseOffset}-$endOffset"
    val (call: ActiveCall, response: HttpResponse) = session.fetchWithRedirects(request, rangeHeader, false)
    val parsedRange = MediaProxySession.parseContentRange(HttpResponse.header(response, "Content-Range"))
    // Weak ETags cannot validate a byte range, so fall back to Last-Modified
    val validator = HttpResponse.header(response, "ETag")
        ?.takeIf { !it.startsWith("W/") }
        ?: HttpResponse.header(response, "Last-Modified")
    if (response.code == 206) {
        val start = baseOffset + bytesRead.value
        // Start, end and total must all match exactly, or the resumed bytes would not line up with
        // those already read.
        if (parsedRange == Triple(start, endOffset, totalLength.value) &&
            validator == expectedValidator.value
        ) {
            callHolder.value = call
            responseHolder.value = response
            val stream: InputStream = response.body!!.a()
            RetryingMediaInputStream.setInputStream(client, stream)
            return
        }
    }
    response.close()
    call.cancel()
    session.activeStreams.remove(call)
    options?.release()
    ErrorReporter.fail("MEDIA_RANGE_RESPONSE_CHANGED")
}
