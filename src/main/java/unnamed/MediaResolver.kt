package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.withTimeoutOrNull

object MediaResolver {

    /**
     * The extension match runs on the URL with query and fragment removed, so "a/b.m3u8?x=1#t" is
     * tested as "a/b.m3u8".
     */
    private val htmlVideoExtensions = Pattern.compile(
        "(?i)\\.(m3u8|mpd|mp4|m4v|mov|mkv|webm|ts|mp3|aac|flac|ogg)$",
    ).toRegex()

    private val httpClient = HttpClient(
        OkHttpClientBuilder().apply {
            // The client does not follow redirects itself. FetchWithRedirectsCoroutine handles
            // them, with the cookie callbacks and the probe budget.
            followRedirects = false
            followSslRedirects = false
            callTimeout(4, TimeUnit.SECONDS)
        },
    )

    // True when the URL carries no known media extension and has to be resolved from a page
    fun isPageUrl(channel: StreamSource): Boolean =
        !channel.audio &&
            !channel.needsResolution() &&
            StringUtils2.isBlank(channel.mimeType) &&
            !htmlVideoExtensions.containsMatchIn(
                StringUtils2.substringBefore(
                    StringUtils2.substringBefore(
                        channel.url,
                        '?',
                    ),
                    '#',
                ),
            )

    suspend fun resolveMedia(channel: StreamSource): StreamSource =
        if (!isPageUrl(channel)) channel else resolve(channel) ?: channel

    /**
     * Resolution is skipped when the channel is bound, has a manifest, is audio, or already has a
     * detectable stream type.
     */
    suspend fun resolveEmbedded(channel: StreamSource, budget: ProbeBudget?): StreamSource =
        if (
            channel.binding != null ||
            !StringUtils2.isBlank(channel.manifest) ||
            channel.audio ||
            (DrawableFactory.detectStreamType(channel.url, channel.mimeType) != null)
        ) {
            channel
        } else {
            // A bound channel (the only kind with its own client) has returned above, so the
            // shared client, which does not follow redirects, is used.
            resolve(channel, httpClient = httpClient, budget = budget) ?: channel
        }

    suspend fun resolve(
        channel: StreamSource,
        applyCookie: (suspend (String) -> String?)? = null,
        persistCookie: suspend (String, List<String>) -> Unit = { _, _ -> },
        httpClient: HttpClient = this.httpClient,
        budget: ProbeBudget? = null,
    ): StreamSource? {
        return try {
            // The 6 s limit covers the whole fetch chain. Each call on the shared client is also
            // capped at 4 s.
            withTimeoutOrNull(6_000) {
                FetchWithRedirectsCoroutine(channel, applyCookie, httpClient, persistCookie, budget).fetch()
            }
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            // Other failures yield null, and resolveMedia and resolveEmbedded then keep the
            // original channel.
            null
        }
    }
}
