/*
 * Drives a web rule site from end to end against a MockWebServer whose dispatcher picks each reply
 * by request path. The rule built by ruleJson points every category, search and page URL back at
 * that same server, so each request the app makes lands in the dispatcher. The first three tests
 * open DiscoveryScreen on /site.json and walk through categories, pages, titles and episodes. The
 * last two call WebRuleStore and RuleSiteClient directly. The checked flag is state shared with
 * the dispatcher: setting it switches /check from a challenge page to a list page in the middle of
 * a test.
 */
package unnamed

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import dev.belsara.app.PlayerActivity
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
import org.robolectric.Shadows.shadowOf

/** A web rule site: added by link and browsed on the main screen; the rule saved in WebRuleStore, its pages read by RuleSiteClient. */
@RunWith(RobolectricTestRunner::class)
class RuleSiteTest {
    /**
     * Gives each test a fresh directory for WebRuleStore, so no rule saved by another test is read
     * back.
     */
    @get:Rule val folder = TemporaryFolder()
    private val server = MockWebServer()

    /**
     * Two item nodes match vod_node, and only the first has a score span.
     */
    private val listPage = """<html><body>
        <div class="item"><a href="/v/1.html">One</a><img src="/img/1.jpg"><span class="s">8.5</span></div>
        <div class="item"><a href="/v/2.html">Two</a><img src="/img/2.jpg"></div></body></html>"""
    /**
     * Served for the second category's first page; its single item, Three, cannot be confused with
     * anything in listPage.
     */
    private val pageOfThree = """<html><body><div class="item"><a href="/v/3.html">Three</a></div></body></html>"""
    /**
     * A challenge title and form with no item nodes, served for /check while checked is false.
     */
    private val challengePage = """<html><head><title>Just a moment...</title></head><body><div id="challenge-form"></div></body></html>"""
    /**
     * The dispatcher reads this on every /check request, so setting it changes the next reply
     * without restarting the server.
     */
    private var checked = false
    private val detailPage = """<html><body><p class="info">About one</p>
        <ul class="pl"><li><a href="/play/1-1.html">EP1</a></li><li><a href="/play/1-2.html">EP2</a></li></ul></body></html>"""
    /**
     * The rule's play_regex captures the url value; PATH is replaced for each request with a media
     * URL built from the episode.
     */
    private val playPage = """<script>var player = {"url":"PATH.m3u8"};</script>"""

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // The branches are tried from top to bottom, so narrower prefixes must come first:
                // /list/2?p=2 before /list/2 before /list, and /search?wd=One before /search.
                return when {
                    path == "/site.json" -> MockResponse().setBody(ruleJson())
                    // Page two of the second category is listPage with One renamed Four and /v/1
                    // changed to /v/4, so its first item links to /v/4.html.
                    path.startsWith("/list/2?p=2") -> MockResponse().setBody(listPage.replace("One", "Four").replace("/v/1", "/v/4"))
                    path.startsWith("/list/2") -> MockResponse().setBody(pageOfThree)
                    path.startsWith("/list") -> MockResponse().setBody(listPage)
                    path == "/check" -> MockResponse().setBody(if (checked) listPage.replace("One", "Passed") else challengePage)
                    path.startsWith("/search?wd=One") -> MockResponse().setBody(listPage)
                    path.startsWith("/search") -> MockResponse().setBody("<html><body><div class='empty'>没有找到相关结果</div></body></html>")
                    path.startsWith("/v/") -> MockResponse().setBody(detailPage)
                    // The episode path becomes the stream URL: /play/1-2.html gives
                    // <server>/media/1-2.m3u8, the source the first test expects.
                    path.startsWith("/play/") -> MockResponse().setBody(playPage.replace("PATH", server.url("/media/").toString() + path.removePrefix("/play/").removeSuffix(".html")))
                    // A 429 with Retry-After 30 is what the blocked-site check in the fourth test
                    // expects back.
                    path.startsWith("/busy") -> MockResponse().setResponseCode(429).setHeader("Retry-After", "30")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
    }

    @After fun stop() = server.shutdown()

    private fun ruleJson(): String {
        // Built from server.url, so it needs the running server's port; {pg} and {wd} stay in the
        // URLs, and the /list/2?p=2 branch expects {pg} to become 2. The check category's empty
        // url1 gives it no second page.
        val base = server.url("/").toString()
        return JSONObject()
            .put("title", "Test site")
            .put("category", JSONArray().put(JSONObject().put("title", "电影").put("url0", base + "list/1").put("url1", base + "list/1?p={pg}"))
                .put(JSONObject().put("title", "剧集").put("url0", base + "list/2").put("url1", base + "list/2?p={pg}"))
                .put(JSONObject().put("title", "验证").put("url0", base + "check").put("url1", "")))
            .put("vod_node", "//div[@class='item']")
            .put("vod_title", "/a")
            .put("vod_link_id", "/a/@href")
            .put("vod_image_id", "/img/@src")
            .put("vod_score", "/span[@class='s']")
            .put("search_flag", true)
            .put("search_url_first_page", base + "search?wd={wd}")
            .put("search_vod_node", "//div[@class='item']")
            .put("search_vod_title", "/a")
            .put("search_vod_link_id", "/a/@href")
            .put("playlist_group_node", "//ul[@class='pl']")
            .put("playlist_title", "/li/a")
            .put("playlist_link_id", "/li/a/@href")
            .put("playlist_info", "//p[@class='info']")
            .put("play_regex", "\"url\":\"([^\"]+)\"")
            .toString()
    }

    /**
     * Worked path: 剧集 loads /list/2 and shows Three; the next page, /list/2?p=2, shows Four, which
     * links to /v/4.html. That detail page lists EP1 and EP2, and EP2 links to /play/1-2.html, so
     * the player's source must be /media/1-2.m3u8.
     */
    @Test fun ruleSiteBrowsesCategoriesPagesATitleAndPlaysAnEpisode() {
        val screen = DiscoveryScreen(server, "/site.json", "网页规则")
        screen.text("One")
        // The second category, and its second page once the end of the first shows.
        screen.click(screen.text("剧集"))
        screen.text("Three")
        screen.click(screen.text("Four"))
        screen.episodes()
        screen.click(screen.text("EP2"))
        val intent = screen.await { shadowOf(screen.activity).nextStartedActivity }
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(server.url("/media/1-2.m3u8").toString(), PlayerActivity.launchSource!!.url)
    }

    /**
     * The query One hits the /search?wd=One branch, which returns listPage; the One item then
     * opens /v/1.html, whose info paragraph reads About one.
     */
    @Test fun theSearchTabFindsATitleOfTheRuleSite() {
        val screen = DiscoveryScreen(server, "/site.json", "网页规则")
        screen.click(screen.text("搜索"))
        (screen.await { screen.first(screen.activity.body) { it is EditText } } as EditText).setText("One")
        screen.click(screen.first(screen.activity.body) { it is TextView && it.text.toString() == "搜索" }!!)
        screen.click(screen.text("One"))
        screen.text("About one")
    }

    /**
     * The 验证 category gets the challenge page, and its 打开网站检查 action must send an ACTION_VIEW
     * intent for the /check URL.
     */
    @Test fun aSiteThatAsksForACheckOpensItsPageAndReloadsOnRequest() {
        val screen = DiscoveryScreen(server, "/site.json", "网页规则")
        screen.click(screen.text("验证"))
        screen.click(screen.text("打开网站检查"))
        val intent = screen.await { shadowOf(screen.activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(server.url("/check").toString(), intent.dataString)
        // Back from the browser, the category still shows its error until 重新加载 loads it again.
        checked = true
        screen.controller.pause().resume().postResume()
        screen.click(screen.text("重新加载"))
        screen.text("Passed")
    }

    /**
     * The keyword nothing falls through to the bare /search branch, whose page has only a
     * no-results div and no item nodes.
     */
    @Test fun searchWithNoResultsIsEmptyAndBlockedSiteCarriesRetryAfter() = runBlocking {
        val rule = WebRuleStore(folder.newFolder("r")).addRule(ruleJson(), "")
        val client = RuleSiteClient()
        // A page that says it found nothing is an empty result, not a broken rule.
        assertTrue(client.search(rule, 0, 1, "nothing", false).items.isEmpty())
        try {
            client.fetchHtml(rule, server.url("/busy").toString(), false)
            fail("a 429 reply must fail")
        } catch (e: HttpException2) {
            // Both numbers travel on the exception: statusCode carries the 429, and errorCode
            // carries the Retry-After seconds, 30.
            assertEquals(429, e.statusCode)
            assertEquals(30, e.errorCode)
        }
    }

    /**
     * A second WebRuleStore on the same directory reads only what is on disk, so its empty list
     * shows the removal reached the files and not just the first store's memory.
     */
    @Test fun removedRuleLeavesTheStoreAndTheDisk() {
        val store = WebRuleStore(folder.newFolder("rm"))
        val rule = store.addRule(ruleJson(), "")
        store.removeRule(rule)
        assertTrue(store.rules.isEmpty())
        assertTrue(WebRuleStore(store.directory).rules.isEmpty())
    }
}
