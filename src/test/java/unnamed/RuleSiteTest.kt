package unnamed

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A web rule site: the rule saved in WebRuleStore, its pages read by RuleSiteClient. */
@RunWith(RobolectricTestRunner::class)
class RuleSiteTest {
    @get:Rule val folder = TemporaryFolder()
    private val server = MockWebServer()

    private val listPage = """<html><body>
        <div class="item"><a href="/v/1.html">One</a><img src="/img/1.jpg"><span class="s">8.5</span></div>
        <div class="item"><a href="/v/2.html">Two</a><img src="/img/2.jpg"></div></body></html>"""
    private val detailPage = """<html><body><p class="info">About one</p>
        <ul class="pl"><li><a href="/play/1-1.html">EP1</a></li><li><a href="/play/1-2.html">EP2</a></li></ul></body></html>"""
    private val playPage = """<script>var player = {"url":"https:\/\/cdn.test\/1\/index.m3u8"};</script>"""

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.startsWith("/list") -> MockResponse().setBody(listPage)
                    path.startsWith("/search") -> MockResponse().setBody("<html><body><div class='empty'>没有找到相关结果</div></body></html>")
                    path.startsWith("/v/") -> MockResponse().setBody(detailPage)
                    path.startsWith("/play/") -> MockResponse().setBody(playPage)
                    path.startsWith("/busy") -> MockResponse().setResponseCode(429).setHeader("Retry-After", "30")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
    }

    @After fun stop() = server.shutdown()

    private fun ruleJson(): String {
        val base = server.url("/").toString()
        return JSONObject()
            .put("title", "Test site")
            .put("category", JSONArray().put(JSONObject().put("title", "电影").put("url0", base + "list/1").put("url1", base + "list/1?p={pg}")))
            .put("vod_node", "//div[@class='item']")
            .put("vod_title", "/a")
            .put("vod_link_id", "/a/@href")
            .put("vod_image_id", "/img/@src")
            .put("vod_score", "/span[@class='s']")
            .put("search_flag", true)
            .put("search_url_first_page", base + "search?wd={wd}")
            .put("search_vod_node", "//div[@class='item']")
            .put("playlist_group_node", "//ul[@class='pl']")
            .put("playlist_title", "/li/a")
            .put("playlist_link_id", "/li/a/@href")
            .put("playlist_info", "//p[@class='info']")
            .put("play_regex", "\"url\":\"([^\"]+)\"")
            .toString()
    }

    @Test fun ruleSiteListsTitlesEpisodesAndPlayAddress() = runBlocking {
        val store = WebRuleStore(folder.newFolder("web-rules"))
        val rule = store.addRule(ruleJson(), "https://rules.test/site.json")
        // The rule is kept on disk and read back by a new store.
        assertEquals(listOf(rule.id), WebRuleStore(store.directory).rules.map { it.id })

        val client = RuleSiteClient()
        val result = client.search(rule, 0, 1, "", false)
        val entries = result.items.map { it as MediaEntry }
        assertEquals(listOf("One", "Two"), entries.map { it.title })
        assertEquals(server.url("/v/1.html").toString(), entries[0].link)
        assertEquals(server.url("/img/1.jpg").toString(), entries[0].poster)
        assertEquals("8.5", entries[0].rating)
        assertTrue(result.hasMore)

        val detail = client.detail(rule, entries[0])
        assertEquals("About one", detail.synopsis)
        val episodes = detail.groups.single().episodes.map { it as Category }
        assertEquals(listOf("EP1", "EP2"), episodes.map { it.name })

        val line = client.parsePlayUrl(rule, episodes[0].url)!!
        assertEquals("https://cdn.test/1/index.m3u8", line.url)
        assertEquals(episodes[0].url, line.headers["Referer"])
    }

    @Test fun searchWithNoResultsIsEmptyAndBlockedSiteCarriesRetryAfter() = runBlocking {
        val rule = WebRuleStore(folder.newFolder("r")).addRule(ruleJson(), "")
        val client = RuleSiteClient()
        // A page that says it found nothing is an empty result, not a broken rule.
        assertTrue(client.search(rule, 0, 1, "nothing", false).items.isEmpty())
        try {
            client.fetchHtml(rule, server.url("/busy").toString(), false)
            fail("a 429 reply must fail")
        } catch (e: HttpException2) {
            assertEquals(429, e.statusCode)
            assertEquals(30, e.errorCode)
        }
    }

    @Test fun removedRuleLeavesTheStoreAndTheDisk() {
        val store = WebRuleStore(folder.newFolder("rm"))
        val rule = store.addRule(ruleJson(), "")
        store.removeRule(rule)
        assertTrue(store.rules.isEmpty())
        assertTrue(WebRuleStore(store.directory).rules.isEmpty())
    }
}
