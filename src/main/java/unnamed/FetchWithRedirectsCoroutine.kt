/*
 * Resolves a stream source's URL by sending small ranged GET probes, and returns a copy of the
 * source with the final URL, the surviving headers and the detected MIME type. fetch keeps the
 * current URL and the outgoing headers in two holders that the loop rewrites on each hop. Each
 * pass refreshes the Cookie header from applyCookie, sends the request through
 * MediaUtils.runAndAwait with a MediaTypeProbe built on the same URL holder, and saves any
 * Set-Cookie lines. It then either follows the Location or finishes. Across hops, headers are only
 * removed, except Cookie, which applyCookie sets again on each pass.
 */
package unnamed

import java.util.Collections
import java.util.regex.Pattern

/**
 * Follows HTTP redirects manually, stripping credential headers
 * on cross-domain hops to prevent token/cookie leakage.
 */
class FetchWithRedirectsCoroutine(
    private val source: StreamSource,
    private val applyCookie: (suspend (rawUrl: String) -> String?)?,
    private val client: HttpClient,
    private val persistCookie: suspend (rawUrl: String, cookieLines: List<String>) -> Unit,
    private val budget: ProbeBudget?,
) {
    /**
     * Returns null when the URL fails to parse, a redirect cannot be resolved, the sixth request
     * still redirects, or the final response has no type.
     */
    suspend fun fetch(): StreamSource? {
        var currentUrl = CatalogueHolder<HttpUrl>()
        // A malformed source URL makes the parser throw IllegalArgumentException, which becomes a
        // null result instead of an error.
        val parsedUrl = try {
            val builder = HttpUrlBuilder()
            builder.parse(null, source.url)
            builder.build()
        } catch (_: IllegalArgumentException) {
            null
        } ?: return null
        currentUrl.value = parsedUrl

        val safeHeaders = CatalogueHolder<Map<String, String>>()
        // Any caller-supplied Range header is dropped, because every request sets its own Range
        // below. The cast assumes the source headers map strings to strings.
        @Suppress("UNCHECKED_CAST")
        safeHeaders.value = (source.headers as Map<String, String>).filterKeys { k -> !StringUtils.equalsIgnoreCase(k, "Range") }

        val maxRedirects = 6
        var redirectCount = 0

        // redirectCount counts the hops followed. With maxRedirects 6 the loop sends at most six
        // requests and follows at most five redirects.
        while (redirectCount < maxRedirects) {
            // The cookie is looked up again for each hop's URL, so it replaces any earlier Cookie
            // header. A null or blank value leaves no Cookie header at all.
            if (applyCookie != null) {
                val currentCookieValue = applyCookie.invoke(currentUrl.value.urlString)

                safeHeaders.value = safeHeaders.value
                    .filterKeys { k -> !StringUtils.equalsIgnoreCase(k, "Cookie") }
                    .toMutableMap().apply {
                        if (!StringUtils2.isBlank(currentCookieValue))
                            put("Cookie", currentCookieValue!!)
                    }
            }

            // also, not apply: TimedCueList has a member apply(Object), which would take the block.
            val requestHeaders = TimedCueList(1)
                .also { headers ->
                    safeHeaders.value.forEach { (k, v) -> headers.setHeader(k, v) }
                    // Each probe asks only for bytes 0 to 1023. The header is added per request
                    // and never stored in safeHeaders, so it does not reach the returned source.
                    headers.setHeader("Range", "bytes=0-1023")
                }
                .toHeaders()

            // Request tags: always empty here
            val tags = LinkedHashMap<Any, Any>()
            val immutableTags = if (tags.isEmpty()) {
                emptyMap<Any, Any>()
            } else {
                Collections.unmodifiableMap(LinkedHashMap(tags))
            }
            val request = HttpRequest(
                currentUrl.value, "GET", requestHeaders, null, immutableTags
            )

            // The probe gets the URL holder itself, not a copy, so it sees the current hop's URL.
            // In the result, name carries the redirect target and type the MIME type.
            val hop = MediaUtils.runAndAwait(
                ActiveCall(client, request),
                MediaTypeProbe(currentUrl, budget, 0)
            ) as ProbeResult
            // Set-Cookie lines are saved against the URL that sent them before the next hop's
            // applyCookie lookup runs.
            if (hop.setCookies.isNotEmpty()) {
                persistCookie(currentUrl.value.urlString, hop.setCookies)
            }

            if (hop.name != null) {
                val location = hop.name
                // A redirect on the last allowed pass (redirectCount 5) ends the fetch with null
                // instead of being followed.
                if (redirectCount == maxRedirects - 1) return null
                // Relative Location values are resolved against the current URL. If resolution
                // fails, the fetch ends with null.
                val nextUrl = currentUrl.value.resolve(location)
                    ?: return null

                // Any difference in scheme, host or port counts as a change of origin. For
                // example, moving from port 443 to 8443 on the same host strips credentials just
                // as a new host would.
                val shouldStrip = currentUrl.value.scheme != nextUrl.scheme ||
                        currentUrl.value.host != nextUrl.host ||
                        currentUrl.value.port != nextUrl.port

                if (shouldStrip) {
                    // Besides the named auth headers, any header whose name contains token,
                    // secret, an api key variant or auth, in any letter case, is removed.
                    safeHeaders.value = safeHeaders.value.filterKeys { k ->
                        !StringUtils.equalsIgnoreCase(k, "Cookie") &&
                                !StringUtils.equalsIgnoreCase(k, "Authorization") &&
                                !StringUtils.equalsIgnoreCase(k, "Proxy-Authorization") &&
                                !Pattern.compile("(?i).*(token|secret|api[-_]?key|auth).*?").matcher(k).matches()
                    }.toMutableMap()
                }

                // A downgrade always changes the scheme, so credentials were already stripped
                // above. This step also drops Referer and Origin.
                if (currentUrl.value.isHttps && !nextUrl.isHttps) {
                    safeHeaders.value = safeHeaders.value.filterKeys { k ->
                        !StringUtils.equalsIgnoreCase(k, "Referer") && !StringUtils.equalsIgnoreCase(k, "Origin")
                    }.toMutableMap()
                }

                currentUrl.value = nextUrl
                redirectCount++
                continue
            }

            val mime = hop.type ?: return null
            // Cookie is refreshed once more for the final URL, after any cookies from the last
            // response were saved, so the returned source carries them.
            if (applyCookie != null) {
                val finalCookieValue = applyCookie.invoke(currentUrl.value.urlString)

                safeHeaders.value = safeHeaders.value
                    .filterKeys { k -> !StringUtils.equalsIgnoreCase(k, "Cookie") }
                    .toMutableMap().apply {
                        if (!StringUtils2.isBlank(finalCookieValue))
                            put("Cookie", finalCookieValue!!)
                    }
            }
            // The mask keeps every other field of source (a set bit keeps the original).
            return StreamSource.`copy$default`(
                source, null, currentUrl.value.urlString, safeHeaders.value, mime, null, null,
                null, null, null, false, null, null, null, 32741,
            )
        }
        return null
    }
}
