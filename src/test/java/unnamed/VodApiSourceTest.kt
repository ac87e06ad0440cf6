package unnamed

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** A VOD collection API source: on the main screen its categories page by page; a title's play lines; a failing search. */
@RunWith(RobolectricTestRunner::class)
class VodApiSourceTest {
    private val server = MockWebServer()

    private val listJson = """{"code":1,"page":1,"pagecount":2,"class":[{"type_id":1,"type_name":"电影"},{"type_id":"","type_name":"空"}],
        "list":[{"vod_id":"7","vod_name":"Seven","vod_pic":"","vod_remarks":"HD",
        "vod_play_from":"lineA${'$'}${'$'}${'$'}lineB",
        "vod_play_url":"第1集${'$'}https://v.test/7/1.m3u8#第2集${'$'}https://v.test/7/2.m3u8${'$'}${'$'}${'$'}正片${'$'}https://w.test/7.mp4"}]}"""

    private val xmlList = """<?xml version="1.0"?><rss><list page="2" pagecount="2"><video><id>9</id><name>Nine</name>
        <dl><dd flag="x"><![CDATA[EP1${'$'}https://v.test/9.m3u8]]></dd></dl></video></list></rss>"""

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                return when {
                    url.queryParameter("pg") == "2" -> MockResponse().setBody(xmlList)
                    url.queryParameter("wd") == "bad" -> MockResponse().setResponseCode(503)
                    else -> MockResponse().setBody(listJson)
                }
            }
        }
        server.start()
    }

    @After fun stop() = server.shutdown()

    @Test fun aCategoryLoadsItsSecondPage() {
        val screen = DiscoveryScreen(server, "/api.php/provide/vod/", "VOD 接口")
        screen.text("Seven")
        // The category's page loads its second page, as XML and the last one, when its end shows.
        screen.click(screen.text("电影"))
        screen.text("Nine")
        screen.text("暂时没有更多内容")
        val second = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.map { it.requestUrl!! }.first { it.queryParameter("pg") == "2" }
        assertEquals(listOf("videolist", "1"), listOf("ac", "t").map { second.queryParameter(it) })
    }

    @Test fun titleDetailSplitsItsLinesAndEpisodes() = runBlocking {
        val source = VodSource("id", "t", server.url("/x").toString(), emptyList<Any>())
        val groups = VodApiClient().fetchDetail(source, "7").episodeGroupList.groups
        assertEquals(listOf("lineA", "lineB"), groups.map { it.title })
        assertEquals(listOf("第1集", "第2集"), groups[0].episodes.map { (it as Category).name })
        assertEquals("https://v.test/7/2.m3u8", (groups[0].episodes[1] as Category).url)
        assertEquals("https://w.test/7.mp4", (groups[1].episodes[0] as Category).url)
    }

    @Test fun failingSearchReportsTheHttpStatus() = runBlocking {
        val source = VodSource("id", "t", server.url("/x").toString(), emptyList<Any>())
        try {
            VodApiClient().searchPage(source, "bad", 1)
            fail("a 503 reply must fail")
        } catch (e: HttpStatusException) {
            assertEquals(503, e.statusCode)
        }
    }
}
