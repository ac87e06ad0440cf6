/*
 * Probes a channel URL with a GET for its first 1024 bytes and returns a reachability check. fetch
 * parses the URL and calls requestRange. On a 416 it retries without a Range header. It follows
 * each Location by hand only while host, scheme and port match the starting URL, and returns
 * REDIRECT at the third hop. requestRange sends the channel headers, minus any Range header, on
 * the shared client.
 */
package unnamed

import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class RangeFetcher {
    val client = HttpClient(
        OkHttpClientBuilder().apply {
            retryOnConnectionFailure = false
            // Automatic redirects stay off so fetch sees each Location and can apply its own
            // same-origin rule; each call is capped at five seconds.
            followRedirects = false
            callTimeout(5, TimeUnit.SECONDS)
        }
    )

    suspend fun fetch(channel: Channel): Any {
        val rawUrl = channel.url
        val url = try {
            HttpUrlBuilder().apply { parse(null, rawUrl) }.build()
        } catch (e: IllegalArgumentException) {
            // A URL that fails to parse is reported as a connection error without sending any
            // request.
            return LiveLineCheck(Reachability.CONNECTION_ERROR)
        }

        return try {
            var current = url
            var hops = 0
            var resp = requestRange(current, channel.headers, isRange = true)
            // Follow redirects by hand while they stay on the same origin, at most 3 hops
            while (true) {
                // Range not satisfiable: retry the same URL without a Range header
                if (resp.check.status == 416) {
                    resp = requestRange(current, channel.headers, isRange = false)
                }
                val next = resp.location?.let { current.resolve(it) } ?: break
                // Compared with the first URL, not the previous hop. A Location to another origin
                // ends the loop and returns that response's check.
                if (!isSameRequest(url, next)) break
                current = next
                hops++
                if (hops >= 3) return LiveLineCheck(Reachability.REDIRECT)
                resp = requestRange(current, channel.headers, isRange = true)
            }
            resp.check
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; any other failure becomes
            // CONNECTION_ERROR.
            throw e
        } catch (e: Exception) {
            LiveLineCheck(Reachability.CONNECTION_ERROR)
        }
    }

    suspend fun requestRange(
        url: HttpUrl,
        headers: Map<String, String>,
        isRange: Boolean
    ): LiveLineResult {
        val tags = LinkedHashMap<Any, Any>()
        val leftover = LinkedHashMap<String, String>()
        val builder = TimedCueList(1)
        // run, not apply: TimedCueList has its own apply(Object), which would take the block.
        builder.run {
            headers.forEach { (key, value) ->
                if (!StringUtils.matchesName(key, "Range"))
                    leftover[key] = value
            }
            leftover.forEach { (key, value) -> setHeader(key, value) }
            if (isRange) setHeader("Range", "bytes=0-1023")
        }
        val requestTags: Map<Any, Any> =
            if (tags.isEmpty()) emptyMap() else Collections.unmodifiableMap(LinkedHashMap(tags))
        val request = HttpRequest(url, "GET", builder.toHeaders(), null, requestTags)
        // Suspends until the call completes, then casts its result to LiveLineResult.
        return MediaUtils.runAndAwait(ActiveCall(client, request), TaskMapper(29)) as LiveLineResult
    }

    companion object {
        @JvmStatic
        fun isSameRequest(a: HttpUrl, b: HttpUrl): Boolean =
            a.host == b.host && a.scheme == b.scheme && a.port == b.port
    }
}
