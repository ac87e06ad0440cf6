package unnamed

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A VOD collection API source: categories, a page of titles and a title's play lines. */
@RunWith(RobolectricTestRunner::class)
class VodApiSourceTest {
    private val server = MockWebServer()

    private val listJson = """{"code":1,"page":1,"pagecount":2,"class":[{"type_id":1,"type_name":"电影"},{"type_id":"","type_name":"空"}],
        "list":[{"vod_id":"7","vod_name":"Seven","vod_pic":"https://img.test/7.jpg","vod_remarks":"HD",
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

    @Test fun vodSourceListsCategoriesTitlesAndPlayLines() = runBlocking {
        val client = VodApiClient()
        val url = server.url("/api.php/provide/vod/").toString()
        val source = client.fetchCategories(url, "Test VOD")
        assertEquals(listOf("电影"), source.categories.map { (it as Category).name })
        assertEquals("list", server.takeRequest().requestUrl!!.queryParameter("ac"))

        val page = client.fetchSearchPage(source, "1")
        assertEquals(listOf("Seven"), page.items.map { (it as MediaEntry).title })
        assertEquals(true, page.hasMore)
        val pageRequest = server.takeRequest().requestUrl!!
        assertEquals("videolist", pageRequest.queryParameter("ac"))
        assertEquals("1", pageRequest.queryParameter("t"))

        val detail = client.fetchDetail(source, "7")
        assertEquals("7", server.takeRequest().requestUrl!!.queryParameter("ids"))
        val groups = detail.episodeGroupList.groups
        assertEquals(listOf("lineA", "lineB"), groups.map { it.title })
        assertEquals(listOf("第1集", "第2集"), groups[0].episodes.map { (it as Category).name })
        assertEquals("https://v.test/7/2.m3u8", (groups[0].episodes[1] as Category).url)
        assertEquals("https://w.test/7.mp4", (groups[1].episodes[0] as Category).url)
    }

    @Test fun xmlPageIsReadAndItsLastPageHasNoMore() = runBlocking {
        val source = VodSource("id", "t", server.url("/x").toString(), emptyList<Any>())
        val page = VodApiClient().loadPage(source, "1", 2, "")
        assertEquals(listOf("Nine"), page.items.map { (it as MediaEntry).title })
        assertFalse(page.hasMore!!)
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
