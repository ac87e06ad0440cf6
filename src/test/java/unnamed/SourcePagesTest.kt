/*
 * Robolectric tests for the sources pages, each driven through a DiscoveryScreen built on a
 * MockWebServer plus the LiveScreen tap, choose and await helpers. start() installs a dispatcher
 * that answers by path: a JS module, an SVG icon, a VOD interface whose categories come from the
 * mutable classes field, two M3U playlists and an XMLTV guide; any other path gets 404. The
 * guide's one programme runs from thirty minutes before to thirty minutes after the request, so it
 * always counts as airing. Tests reach a page through 设置 → 内容源 with openSources, then act on its
 * cards and sheets and wait for the result. Because the dispatcher reads classes on every request,
 * a test can change it between loads to make the interface answer differently.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The sources pages: a source's icon, a VOD interface's menu, and the home editors of the VOD and live discovery pages. */
@RunWith(RobolectricTestRunner::class)
class SourcePagesTest {
    /**
     * A new server per test instance; start() binds it and stop() shuts it down around each test.
     */
    private val server = MockWebServer()

    /** The categories that the VOD interface answers with. */
    private var classes = listOf("1" to "电影", "2" to "剧集")

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // For /vod/ the single title is built from the t query parameter, so t=1 gives id
                // "10" and name "Title 1".
                return when (url.encodedPath) {
                    "/mod.js" -> MockResponse().setBody("""
                        BelsaRa.define({ id: 'test.icon', title: 'Icon JS', version: '1.0.0',
                          modules: [{ id: 'latest', title: 'Latest', functionName: 'loadLatest' }] });
                        async function loadLatest(params) { return { items: [], hasMore: false }; }
                    """.trimIndent())
                    "/icon.svg" -> MockResponse().setHeader("Content-Type", "image/svg+xml")
                        .setBody("""<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 10 10"><rect width="10" height="10" fill="orange"/></svg>""")
                    "/vod/" -> MockResponse().setBody("""{"class":[${classes.joinToString(",") { """{"type_id":"${it.first}","type_name":"${it.second}"}""" }}],
                        "page":1,"pagecount":1,"list":[{"vod_id":"${url.queryParameter("t")}0","vod_name":"Title ${url.queryParameter("t")}"}]}""")
                    "/list.m3u" -> MockResponse().setBody("#EXTM3U\n#EXTINF:-1 group-title=\"News\",Channel One\nhttp://stream.test/one.m3u8\n" +
                        "#EXTINF:-1 group-title=\"Sports\",Channel Two\nhttp://stream.test/two.m3u8\n")
                    "/guide.m3u" -> MockResponse().setBody("#EXTM3U x-tvg-url=\"${server.url("/epg.xml")}\"\n" +
                        "#EXTINF:-1 tvg-id=\"unknown\" group-title=\"News\",Channel One\nhttp://stream.test/one.m3u8\n")
                    "/epg.xml" -> MockResponse().setBody("""<tv><channel id="one"><display-name>First</display-name></channel>
                        <programme channel="one" start="${guideTime(-30)}" stop="${guideTime(30)}"><title>Morning News</title></programme></tv>""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
    }

    @After fun stop() = server.shutdown()

    /**
     * Formats the current time plus the given minutes in UTC as yyyyMMddHHmmss +0000; -30 and 30
     * make a programme that is on air.
     */
    private fun guideTime(minutes: Int) = java.text.SimpleDateFormat("yyyyMMddHHmmss Z", java.util.Locale.US)
        .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date(System.currentTimeMillis() + minutes * 60_000L))

    /** 设置 → 内容源 → the row named page. */
    private fun openSources(screen: DiscoveryScreen, page: String) {
        // 设置 is looked up by content description across the whole window, not only the body.
        screen.click(screen.first(screen.activity.window.decorView) { it.contentDescription == "设置" }!!)
        LiveScreen.tap(screen.activity.body, "内容源")
        LiveScreen.tap(screen.activity.body, page)
    }

    /**
     * Waits for an icon view whose source key and icon URL both match; after a reset the URL
     * expected is "".
     */
    private fun icon(screen: DiscoveryScreen, key: String, url: String) =
        screen.await { screen.first(screen.activity.body) { it is SourceIconView && it.sourceKey == key && it.iconUrl == url } }

    /** 设置 → 内容源 → JS 内容源: the module's icon set to the address of path through 管理 › 自定义图标 › 保存. */
    private fun moduleIconSet(path: String): Pair<DiscoveryScreen, String> {
        val screen = DiscoveryScreen(server, "/mod.js")
        openSources(screen, "JS 内容源")
        val address = server.url(path).toString()
        LiveScreen.tap(screen.activity.body, "管理 Icon JS")
        LiveScreen.choose("自定义图标")
        LiveScreen.choose("自定义图标")
        LiveScreen.type("图片地址（HTTP 或 HTTPS）", address)
        LiveScreen.choose("保存")
        return screen to address
    }

    @Test fun aModuleIconIsSetShownOnItsCardAndReset() {
        // /icon.png has no route, so the server answers 404; this test checks only the address
        // held by the card.
        val (screen, address) = moduleIconSet("/icon.png")
        icon(screen, "module:test.icon", address)
        LiveScreen.tap(screen.activity.body, "管理 Icon JS")
        LiveScreen.choose("自定义图标")
        LiveScreen.choose("恢复默认图标")
        // After the reset the card's icon view holds an empty URL.
        icon(screen, "module:test.icon", "")
    }

    /** An SVG icon whose paint is a CSS colour name is drawn in that colour. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aModuleSvgIconDrawsItsNamedColour() {
        val (screen, address) = moduleIconSet("/icon.svg")
        val icon = icon(screen, "module:test.icon", address) as SourceIconView
        // Waits until the logo view is shown and holds a bitmap drawable.
        val logo = screen.await { (icon.logoView.drawable as? BitmapDrawable)?.takeIf { icon.logoView.isShown } }
        // The centre pixel must be opaque orange, 0xFFFFA500 in ARGB, the CSS value of the fill
        // name "orange".
        assertEquals(0xffffa500.toInt(), logo.bitmap.getPixel(logo.bitmap.width / 2, logo.bitmap.height / 2))
    }

    @Test fun aModuleMenuShowsTheModuleInfo() {
        val screen = DiscoveryScreen(server, "/mod.js")
        openSources(screen, "JS 内容源")
        LiveScreen.tap(screen.activity.body, "管理 Icon JS")
        LiveScreen.choose("模块信息")
        LiveScreen.await { LiveScreen.sheet("版本 1.0.0") }
    }

    /** A channel whose tvg-id the guide lacks shows its programmes once 匹配频道 ties it to a guide channel. */
    @Test fun aChannelMatchedToAGuideChannelShowsItsProgrammes() {
        // The playlist's channel has tvg-id "unknown" while the guide's channel is "one", so its
        // programme can only appear after matching it to "First".
        val screen = DiscoveryScreen(server, "/guide.m3u")
        openSources(screen, "直播订阅")
        LiveScreen.tap(screen.activity.window.decorView, "打开直播频道")
        LiveScreen.tap(screen.activity.body, "Channel One 节目单")
        val sheet = LiveScreen.await { LiveScreen.sheet("匹配频道") }
        LiveScreen.tap(sheet, "匹配频道")
        LiveScreen.choose("First")
        LiveScreen.await { LiveScreen.find(sheet, "Morning News") }
    }

    @Test fun aVodMenuReadsTheCategoriesAgainAndAsksBeforeRemoving() {
        // The interface starts with one category and gains a second, so the card's count moves
        // from "1 个分类" to "2 个分类" only if 更新分类 reads it again.
        classes = listOf("1" to "电影")
        val screen = DiscoveryScreen(server, "/vod/", "VOD 接口")
        openSources(screen, "VOD 接口")
        screen.text("1 个分类")
        classes = listOf("1" to "电影", "2" to "剧集")
        // The card's tap opens its menu; 更新分类 reads the categories again.
        LiveScreen.tap(screen.activity.body, "localhost")
        LiveScreen.choose("更新分类")
        screen.text("2 个分类")
        // Its edit button opens the same menu; 移除 asks first.
        LiveScreen.tap(screen.activity.body, "管理 localhost")
        LiveScreen.choose("移除")
        LiveScreen.await { LiveScreen.sheet("移除 localhost？") }
        // The confirmation sheet is open and the source is still stored.
        assertEquals(1, screen.activity.vodStore.sources.size)
        LiveScreen.choose("移除")
        screen.await { screen.activity.vodStore.sources.isEmpty().takeIf { it } }
    }

    /** 选择, a playlist, 删除所选: once it is removed, the playlists page is shown again without it. */
    @Test fun removingSelectedPlaylistsShowsTheirPageAgain() {
        val screen = DiscoveryScreen(server, "/list.m3u")
        openSources(screen, "直播订阅")
        LiveScreen.tap(screen.activity.body, "选择")
        LiveScreen.tap(screen.activity.body, "list")
        LiveScreen.tap(screen.activity.body, "删除所选（1）")
        LiveScreen.choose("删除所选内容源")
        LiveScreen.choose("移除")
        LiveScreen.await { LiveScreen.find(screen.activity.body, "暂无 M3U 内容源") }
        // The page title must still name the playlists page after the removal.
        assertEquals("直播订阅", screen.activity.currentTitle)
    }

    /** Unchecks label in the open home editor titled title, saves, and waits until the discovery page shows kept and not dropped. */
    private fun editHome(screen: DiscoveryScreen, title: String, label: String, kept: String, dropped: String) {
        // Both texts must be visible before editing, so the final wait shows the drop came from
        // the save.
        screen.text(kept)
        screen.text(dropped)
        LiveScreen.tap(screen.activity.body, "编辑页面")
        val sheet = LiveScreen.await { LiveScreen.sheet(title) }
        LiveScreen.tap(sheet, label)
        LiveScreen.tap(sheet, "保存")
        // Waits until kept is still shown and dropped has gone.
        screen.await { screen.activity.body.takeIf { shows(it, kept) && !shows(it, dropped) } }
    }

    /**
     * Needs the whole text to be equal, not a substring.
     */
    private fun shows(root: View, text: String) = LiveScreen.first(root) { it is TextView && it.text.toString() == text } != null

    @Test fun theVodHomeEditorDropsAnUncheckedCategory() {
        val screen = DiscoveryScreen(server, "/vod/", "VOD 接口")
        editHome(screen, "编辑 VOD 首页", "剧集", "电影", "剧集")
    }

    @Test fun theLiveHomeEditorDropsAnUncheckedGroup() {
        val screen = DiscoveryScreen(server, "/list.m3u")
        // Unchecking the Sports group removes Channel Two, while Channel One from News stays.
        editHome(screen, "编辑直播首页", "Sports", "Channel One", "Channel Two")
    }
}
