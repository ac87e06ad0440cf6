package unnamed

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Job: playing or downloading a stream whose address names no type (SourceResolver -> MediaResolver.resolveMedia):
// the probe follows redirects itself and decides HLS/DASH/progressive from the final response.
@RunWith(RobolectricTestRunner::class)
class StreamProbeTest {
    private val origin = MockWebServer()
    private val other = MockWebServer()

    @After
    fun stop() {
        origin.shutdown()
        other.shutdown()
    }

    private fun source(url: String, headers: Map<String, String> = emptyMap()) =
        StreamSource("ep", url, "", headers, null, false, false, 32752)

    private fun redirect(to: String) = MockResponse().setResponseCode(302).setHeader("Location", to)

    @Test
    fun aPlainAddressFollowsItsRedirectsAndKeepsCredentialsOnlyOnItsOrigin() {
        origin.enqueue(redirect("/hop"))
        origin.enqueue(redirect(other.url("/live").toString()))
        other.enqueue(MockResponse().setBody("\uFEFF\n#EXTM3U\n#EXTINF:4,\na.ts\n"))
        val headers = linkedMapOf(
            "User-Agent" to "UA", "Authorization" to "Bearer t", "X-Api-Key" to "k",
            "Cookie" to "c=1", "Referer" to "http://ref.test/", "Range" to "bytes=5-",
        )

        val resolved = runBlocking { MediaResolver.resolveMedia(source(origin.url("/watch").toString(), headers)) }

        assertEquals(other.url("/live").toString(), resolved.url)
        assertEquals("application/x-mpegURL", resolved.mimeType)
        assertEquals(mapOf("User-Agent" to "UA", "Referer" to "http://ref.test/"), resolved.headers)
        origin.takeRequest()
        val sameOrigin = origin.takeRequest()
        assertEquals("/hop", sameOrigin.path)
        assertEquals("Bearer t", sameOrigin.getHeader("Authorization"))
        assertEquals("bytes=0-1023", sameOrigin.getHeader("Range"))
        val newOrigin = other.takeRequest()
        assertEquals(listOf(null, null, null, "UA"), listOf("Authorization", "X-Api-Key", "Cookie", "User-Agent").map { newOrigin.getHeader(it) })
    }

    @Test
    fun fiveRedirectsAreFollowedAndASixthGivesUp() {
        val mp4 = Buffer().write(byteArrayOf(0, 0, 0, 24) + "ftypisom0000".toByteArray())
        // /<limit>/<n> redirects to /<limit>/<n+1> until n reaches limit, then serves an MP4 head.
        origin.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val (limit, n) = request.path!!.trim('/').split('/').map { it.toInt() }
                return if (n < limit) redirect("/$limit/${n + 1}") else MockResponse().setBody(mp4.clone())
            }
        }

        val five = runBlocking { MediaResolver.resolveMedia(source(origin.url("/5/0").toString())) }
        assertEquals(origin.url("/5/5").toString(), five.url)
        assertEquals("video/mp4", five.mimeType)

        val six = source(origin.url("/6/0").toString())
        assertSame(six, runBlocking { MediaResolver.resolveMedia(six) })
    }

    @Test
    fun onlyRedirectCodesAreFollowedAndOnlyASuccessIsSniffed() {
        // A Location beside a 200 is not a redirect: the body itself is probed.
        origin.enqueue(MockResponse().setHeader("Location", "/elsewhere")
            .setBody("<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\">"))
        val dash = runBlocking { MediaResolver.resolveMedia(source(origin.url("/manifest").toString())) }
        assertEquals(origin.url("/manifest").toString(), dash.url)
        assertEquals("application/dash+xml", dash.mimeType)

        // An error page is never sniffed, even when it looks like a playlist: the address stays as it was.
        origin.enqueue(MockResponse().setResponseCode(404).setBody("#EXTM3U\n"))
        val missing = source(origin.url("/gone").toString())
        assertSame(missing, runBlocking { MediaResolver.resolveMedia(missing) })
    }

    @Test
    fun aChainSlowerThanSixSecondsKeepsTheAddress() {
        // Each hop answers within its 4 s call limit, but together they pass the 6 s limit of the chain.
        origin.enqueue(redirect("/hop").setHeadersDelay(3500, TimeUnit.MILLISECONDS))
        origin.enqueue(redirect("/live").setHeadersDelay(3500, TimeUnit.MILLISECONDS))
        val slow = source(origin.url("/watch").toString())
        assertSame(slow, runBlocking { MediaResolver.resolveMedia(slow) })
    }
}
