package unnamed

import java.io.InputStream
import kotlinx.coroutines.delay

// Waits out the backoff, re-requests the remaining byte range and resumes the stream
// only if the server still returns the same range of the same representation.
private suspend fun retryingMediaInputStream(
    attempts: MutableInt,
    session: MediaProxySession,
    request: StreamSpec,
    baseOffset: Long,
    bytesRead: MutableLong,
    endOffset: Long,
    totalLength: MutableLong,
    expectedValidator: MutableRef<String?>,
    options: StreamOptions?,
    callHolder: MutableRef<ActiveCall?>,
    responseHolder: MutableRef<HttpResponse?>,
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
    val (call, response) = session.fetchWithRedirects(request, rangeHeader, false)
    val parsedRange = MediaProxySession.parseContentRange(response.header("Content-Range"))
    // Weak ETags cannot validate a byte range, so fall back to Last-Modified
    val validator = response.header("ETag")
        ?.takeIf { !it.startsWith("W/") }
        ?: response.header("Last-Modified")
    if (response.status == 206) {
        val start = baseOffset + bytesRead.value
        // Start, end and total must all match exactly, or the resumed bytes would not line up with
        // those already read.
        if (parsedRange == Triple(start, endOffset, totalLength.value) &&
            validator == expectedValidator.value
        ) {
            callHolder.value = call
            responseHolder.value = response
            val stream: InputStream = response.body!!.byteStream()
            client.setInputStream(stream)
            return
        }
    }
    response.close()
    call.cancel()
    session.activeStreams.remove(call)
    options?.release()
    ErrorReporter.fail("MEDIA_RANGE_RESPONSE_CHANGED")
}
