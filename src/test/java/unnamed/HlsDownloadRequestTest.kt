/*
 * Runs runDownload over a DownloadSession against two MockWebServer instances and checks how
 * segment requests handle a cut transfer, an HTTP error and redirect chains. start installs a
 * dispatcher on each server. Every request either server sees is appended to requests, which the
 * tests filter by path afterwards. The playlist text is read when each request is dispatched, so a
 * test can replace it between downloads without calling start again. stop shuts both servers down
 * after each test.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Collections

// Job: downloading an HLS episode (runDownload -> DownloadSession): every playlist and segment request goes
// through requestWithRedirects and retryWithBackoff.
@RunWith(RobolectricTestRunner::class)
class HlsDownloadRequestTest {
    @get:Rule val tmp = TemporaryFolder()
    private val server = MockWebServer()
    private val other = MockWebServer()
    /**
     * Synchronized because the servers' dispatch threads append to it while the test thread later
     * filters it.
     */
    private val requests: MutableList<RecordedRequest> = Collections.synchronizedList(ArrayList())
    /**
     * Every segment answer is this same 188-byte body, so a download of k segments totals k * 188
     * bytes, which the redirect test checks.
     */
    private val segment = ByteArray(188) { if (it == 0) 0x47 else it.toByte() }
    private var playlist = ""
    /**
     * Counts calls to the /a.ts route so that only its first answer is cut.
     */
    private var drops = 0

    private fun start(vararg routes: Pair<String, () -> MockResponse>) {
        val table = mapOf(*routes)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                // The route table is checked before the built-in answers, so a test can override
                // any path, such as /away.ts.
                table[request.path]?.let { return it() }
                // Traces /r5/seg.ts: it redirects to /r4, then /r3, /r2 and /r1, and finally to
                // /r0/seg.ts, which gets the segment because its digit is "0". That is five
                // redirects in all, and /r6 needs six.
                val hops = Regex("/r(\\d)/seg.ts").matchEntire(request.path!!)
                return when {
                    request.path == "/v.m3u8" -> MockResponse().setBody(playlist)
                    // /rN/seg.ts redirects N more times on this origin before the segment.
                    hops != null && hops.groupValues[1] != "0" ->
                        redirect("/r${hops.groupValues[1].toInt() - 1}/seg.ts")
                    else -> MockResponse().setBody(okio.Buffer().write(segment))
                }
            }
        }
        // The second origin answers every path with the segment; it is only reached by a redirect
        // from /away.ts.
        other.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                return MockResponse().setBody(okio.Buffer().write(segment))
            }
        }
    }

    @After
    fun stop() {
        server.shutdown()
        other.shutdown()
    }

    private fun redirect(to: String) = MockResponse().setResponseCode(302).setHeader("Location", to)

    /**
     * Each call downloads into a fresh folder, with a sibling "-tmp" folder, and ignores progress.
     * The headers travel in the StreamSource, so they apply to every request.
     */
    private fun download(headers: Map<String, String> = emptyMap()): DownloadResult? {
        val dir = tmp.newFolder()
        val session = DownloadSession(dir, File(dir.parentFile, dir.name + "-tmp"), 0) { _, _, _ -> }
        return runBlocking { runDownload(StreamSource("ep", server.url("/v.m3u8").toString(), "", headers, "", false, false, 0), session) }
    }

    /**
     * Builds a finished playlist (with ENDLIST) in which each relative segment lasts 4 seconds.
     */
    private fun m3u(vararg segments: String) =
        "#EXTM3U\n#EXT-X-TARGETDURATION:4\n" + segments.joinToString("") { "#EXTINF:4.0,\n$it\n" } + "#EXT-X-ENDLIST\n"

    private fun requestsTo(path: String) = requests.filter { it.path == path }

    @Test
    fun aCutTransferIsRetriedButAnHttpErrorEndsTheDownload() {
        // The first /a.ts answer drops the connection mid-body and the next is whole; /b.ts always
        // answers 404.
        start(
            "/a.ts" to { if (drops++ == 0) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY).setBody(okio.Buffer().write(segment)) else MockResponse().setBody(okio.Buffer().write(segment)) },
            "/b.ts" to { MockResponse().setResponseCode(404) },
        )
        playlist = m3u("a.ts", "b.ts")
        try {
            download()
            fail("a missing segment finished the download")
        } catch (e: IllegalStateException) {
            assertTrue(e.message, e.message!!.contains("HTTP 404"))
        }
        // Two requests to /a.ts are the cut one plus its retry; a single request to /b.ts shows
        // that the 404 was not retried.
        assertEquals(2, requestsTo("/a.ts").size)
        assertEquals(1, requestsTo("/b.ts").size)
    }

    @Test
    fun redirectsKeepCredentialsOnTheirOriginAndStopAfterFive() {
        start("/away.ts" to { redirect(other.url("/seg.ts").toString()) })
        playlist = m3u("r5/seg.ts", "away.ts")
        val headers = mapOf("Cookie" to "c=1", "Authorization" to "Bearer t", "Referer" to "http://ref.test/", "User-Agent" to "UA")

        // The chain r5 stays on the first server and away.ts jumps to the second; 2 segments * 188
        // bytes = 376.
        assertEquals(2L * segment.size, download(headers)!!.size)
        // The last hop of the same-origin chain still carries the cookie, the bearer token and the
        // referer.
        val sameOrigin = requestsTo("/r0/seg.ts").single()
        assertEquals(listOf("c=1", "Bearer t", "http://ref.test/"), listOf("Cookie", "Authorization", "Referer").map { sameOrigin.getHeader(it) })
        // Only the second server sees the bare /seg.ts path, so this picks out the off-origin
        // request, where only User-Agent survives.
        val offOrigin = requests.single { it.path == "/seg.ts" }
        assertEquals(listOf(null, null, null, "UA"), listOf("Cookie", "Authorization", "Referer", "User-Agent").map { offOrigin.getHeader(it) })

        // Six hops on one origin are one more than the five that the previous download followed.
        playlist = m3u("r6/seg.ts")
        try {
            download()
            fail("a sixth redirect was followed")
        } catch (e: IllegalStateException) {
            assertTrue(e.message, e.message!!.contains("重定向次数过多"))
        }
    }
}
