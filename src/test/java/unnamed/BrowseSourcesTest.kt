package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.belsara.app.MainActivity
import dev.belsara.app.PlayerActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen with a source added by link and chosen for the discovery tab, driven through its views. */
internal class DiscoveryScreen(server: MockWebServer, link: String, type: String = "自动识别") {
    val controller = Robolectric.buildActivity(MainActivity::class.java)
    /** The screen shown; a new one once the controller recreates it. */
    val activity: MainActivity get() = controller.get()

    init {
        // The TMDB home that the screen shows first goes to this machine too.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
            .putString("tmdb_url", server.url("/tmdb/").toString()).commit()
        controller.setup()
        val result = importThroughPanel(activity, link = server.url(link).toString(), type = type)
        assertTrue(result, result.startsWith("已导入 1 个内容源"))
    }

    fun click(view: View) {
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        assertNotNull("nothing clickable holds $view", target)
        target!!.performClick()
    }

    fun <T> await(probe: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; screen:\n" + dump(activity.window.decorView, ""))
    }

    fun text(text: String): TextView = await { first(activity.window.decorView) { it is TextView && it !is EditText && it.isShown && it.text.toString() == text } as TextView? }

    /** A title's page, scrolled down to its episodes. */
    fun episodes() {
        val detail = await { first(activity.body) { it is EpisodeDetailView } as EpisodeDetailView? }
        detail.episodeList.scrollToPosition(detail.episodeAdapter.itemCount - 1)
    }

    fun first(root: View, test: (View) -> Boolean): View? {
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) first(root.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun dump(view: View, indent: String): String = indent + view.javaClass.simpleName + ((view as? TextView)?.let { " \"" + it.text + "\"" } ?: "") + "\n" +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$indent ") } } ?: "")
}

/** A JS module as the discovery source: its home feed of two sections, a section's grid page by page, a title's episode to the player, a section's filter. */
@RunWith(RobolectricTestRunner::class)
class BrowseSourcesTest {
    private val server = MockWebServer()

    private val script get() = """
        BelsaRa.define({ id: 'test.feed', title: 'Feed JS', version: '1.0.0',
          modules: [{ id: 'latest', title: 'Latest', functionName: 'loadLatest' }, { id: 'popular', title: 'Popular', functionName: 'loadPopular' }],
          detail: function (id) { return [1, 2].map(n => ({ id: id + '-' + n, title: '第' + n + '集', videoUrl: '${server.url("/m/")}' + id + '-' + n + '.mp4' })); } });
        async function shows(name, params) {
          const res = await Widget.http.get('${server.url("/")}' + name + '?page=' + params.page);
          return { items: JSON.parse(res.data).map(x => ({ id: x, title: x, type: 'url', link: 'https://v.test/' + x })), hasMore: params.page < 2 };
        }
        async function loadLatest(params) { return shows('latest', params); }
        async function loadPopular(params) { return shows('popular', params); }
    """.trimIndent()

    private val radioScript get() = """
        BelsaRa.define({ id: 'test.radio', title: 'Radio JS', version: '1.0.0', sourceCategory: 'radio',
          modules: [{ id: 'stations', title: 'Stations', functionName: 'loadStations', params: [{ name: 'region', title: '地区', type: 'enumeration',
            enumOptions: [{ title: 'North', value: 'north' }, { title: 'South', value: 'south' }] }] }] });
        async function loadStations(params) {
          const res = await Widget.http.get('${server.url("/")}stations?region=' + (params.region || 'all') + '&page=' + params.page);
          return { items: JSON.parse(res.data).map(x => ({ id: x, title: x, type: 'url', link: 'https://v.test/' + x })), hasMore: false };
        }
    """.trimIndent()

    private val orchardScript get() = """
        BelsaRa.define({ id: 'test.orchard', title: 'Orchard JS', version: '1.0.0',
          modules: [{ id: 'fresh', title: 'Fresh Picks', functionName: 'loadFresh', params: [{ name: 'genre', title: '类型', type: 'enumeration',
            enumOptions: [{ title: 'All', value: 'all' }, { title: 'Drama', value: 'drama' }] }] }] });
        async function loadFresh(params) {
          const res = await Widget.http.get('${server.url("/")}fresh?genre=' + params.genre + '&page=' + params.page);
          return { items: JSON.parse(res.data).map(x => ({ id: x, title: x, type: 'url', link: 'https://v.test/' + x })), hasMore: params.page < 2 };
        }
    """.trimIndent()

    private val finderScript get() = """
        BelsaRa.define({ id: 'test.finder', title: 'Finder JS', version: '1.0.0',
          modules: [{ id: 'latest', title: 'Latest', functionName: 'loadLatest' }],
          search: { title: '找片', functionName: 'find', params: [{ name: 'keyword', title: '关键词', type: 'input', required: true },
            { name: 'site', title: '站点', type: 'input', required: true }, { name: 'year', title: '年份', type: 'input' }] } });
        async function loadLatest(params) { return { items: [], hasMore: false }; }
        async function find(params) {
          const res = await Widget.http.get('${server.url("/")}find?kw=' + params.keyword + '&site=' + params.site + '&page=' + params.page);
          return { items: JSON.parse(res.data).map(x => ({ id: x, title: x, type: 'url', link: 'https://v.test/' + x })), hasMore: false };
        }
    """.trimIndent()

    private val podcastScript get() = """
        BelsaRa.define({ id: 'test.podcast', title: 'Podcast JS', version: '1.0.0', sourceCategory: 'podcast',
          modules: [{ id: 'shows', title: 'Shows', functionName: 'loadShows', params: [{ name: 'genre', title: '类型', type: 'enumeration',
            enumOptions: [{ title: 'News', value: 'news' }, { title: 'Talk', value: 'talk' }] }] }],
          detail: function (id) { return [{ id: id + '1', title: 'Episode 1', link: 'https://v.test/' + id, videoUrl: 'https://v.test/1.mp3', isAudio: true }]; } });
        async function loadShows(params) {
          const res = await Widget.http.get('${server.url("/")}shows?genre=' + params.genre + (params.keyword ? '&keyword=' + params.keyword : ''));
          return { items: JSON.parse(res.data).map(x => ({ id: x, title: x, type: 'url', link: 'https://v.test/' + x })), hasMore: false };
        }
    """.trimIndent()

    private val tokenScript get() = """
        BelsaRa.define({ id: 'test.token', title: 'Token JS', version: '1.0.0', globalParams: [{ name: 'token', title: 'Token', type: 'input' }],
          configure: async function (config) {
            const res = await Widget.http.get('${server.url("/")}cats?token=' + config.token);
            return { modules: JSON.parse(res.data).map(x => ({ id: x, title: x, functionName: 'loadLatest' })) };
          } });
        async function loadLatest(params) {
          const res = await Widget.http.get('${server.url("/")}latest?page=' + params.page);
          return { items: JSON.parse(res.data).map(x => ({ id: x, title: x, type: 'url', link: 'https://v.test/' + x })), hasMore: false };
        }
    """.trimIndent()

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val page = url.queryParameter("page")
                return when (url.encodedPath) {
                    "/mod.js" -> MockResponse().setBody(script)
                    "/radio.js" -> MockResponse().setBody(radioScript)
                    "/podcast.js" -> MockResponse().setBody(podcastScript)
                    "/shows" -> MockResponse().setBody("""["Show ${url.queryParameter("genre")}${url.queryParameter("keyword")?.let { " $it" } ?: ""}"]""")
                    "/orchard.js" -> MockResponse().setBody(orchardScript)
                    "/finder.js" -> MockResponse().setBody(finderScript)
                    "/token.js" -> MockResponse().setBody(tokenScript)
                    "/cats" -> if (url.queryParameter("token") == "abc") MockResponse().setBody("""["Latest"]""") else MockResponse().setResponseCode(401).setBody("{}")
                    "/find" -> MockResponse().setBody("""["Found ${url.queryParameter("kw")} ${url.queryParameter("site")}"]""")
                    "/fresh" -> MockResponse().setBody("""["Fresh ${url.queryParameter("genre")} $page"]""")
                    "/stations" -> MockResponse().setBody("""["Station ${url.queryParameter("region")} $page"]""")
                    "/latest" -> MockResponse().setBody("""["Latest $page"]""")
                    "/popular" -> MockResponse().setBody("""["Popular $page"]""")
                    "/m/Popular%202-2.mp4" -> MockResponse().setHeader("Content-Type", "video/mp4").setBody("media-bytes")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
    }

    @After fun stop() {
        server.shutdown()
        // Loads that the shutdown ends post their outcome to the main thread: it runs here, not in the next test's start.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun moduleFeedGridPagesAndAnEpisodeStartsThePlayer() {
        val screen = DiscoveryScreen(server, "/mod.js")
        screen.text("Latest 1")
        // The section bar brings the second section's shelf; its "更多" opens the section as a grid, which loads its second page at its end.
        screen.click(screen.text("Popular"))
        screen.text("Popular 1")
        screen.click(screen.await { screen.first(screen.activity.body) { it is TextView && it.text.toString() == "更多  ›" && ((it.parent as ViewGroup).getChildAt(0) as TextView).text == "Popular" } })
        screen.click(screen.text("Popular 2"))
        screen.episodes()
        screen.click(screen.text("2"))
        val intent = screen.await { shadowOf(screen.activity).nextStartedActivity }
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        // The player asks the module for the episode's line and hands it to its engine.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        screen.await { player.takeIf { it.currentSource?.url == server.url("/m/").toString() + "Popular 2-2.mp4" && it.player?.isReleased == false } }
    }

    @Test fun moduleFilterReloadsTheSectionWithTheChosenValue() {
        val screen = DiscoveryScreen(server, "/radio.js")
        screen.text("Station north 1")
        // A section's "全部" opens it as a browse page; its "筛选" sheet hands the chosen region to the module's function.
        screen.click(screen.await { screen.first(screen.activity.body) { it is TextView && it.text.toString() == "全部  ›" && ((it.parent as ViewGroup).getChildAt(0) as TextView).text == "North" } })
        // The page's own load ends before its filter has a page to filter.
        screen.text("已显示本次结果")
        screen.click(screen.text("筛选  ⌄"))
        val sheet = { test: (View) -> Boolean -> ShadowDialog.getShownDialogs().reversed().filter { it.isShowing }.firstNotNullOfOrNull { screen.first(it.window!!.decorView, test) } }
        screen.click(screen.await { sheet { it is TextView && it.isClickable && it.text.toString() == "North  ⌄" } })
        screen.click(screen.await { sheet { it is TextView && it.text.toString() == "South" } })
        screen.click(screen.await { sheet { it is TextView && it.text.toString() == "查看" } })
        screen.text("Station south 1")
    }

    @Test fun aSectionsMoreOpensTheGridWithTheChosenTagsParams() {
        val screen = DiscoveryScreen(server, "/orchard.js")
        screen.click(screen.text("Drama"))
        screen.click(screen.await { screen.first(screen.activity.body) { it is TextView && it.text.toString() == "更多  ›" && ((it.parent as ViewGroup).getChildAt(0) as TextView).text == "Drama" } })
        screen.text("Orchard JS · Fresh Picks")
        // The titles name the genre that the module's request carried; the grid's second page asks with it too.
        screen.text("Fresh drama 1")
        screen.text("Fresh drama 2")
    }

    @Test fun theGridFooterTakesNoTapOnceEveryPageIsLoaded() {
        val screen = DiscoveryScreen(server, "/mod.js")
        screen.click(screen.await { screen.first(screen.activity.body) { it is TextView && it.text.toString() == "更多  ›" && ((it.parent as ViewGroup).getChildAt(0) as TextView).text == "Latest" } })
        screen.text("Latest 2")
        assertFalse(screen.text("暂时没有更多内容").isClickable)
    }

    @Test fun anUntickedSectionLeavesTheModuleHome() {
        val screen = DiscoveryScreen(server, "/mod.js")
        screen.text("Latest 1")
        val feed = screen.await { screen.first(screen.activity.body) { it is HomeFeedView } as HomeFeedView? }
        feed.recyclerView.scrollToPosition(feed.adapter.itemCount - 1)
        screen.click(screen.text("编辑页面"))
        val sheet = { test: (View) -> Boolean -> ShadowDialog.getShownDialogs().reversed().filter { it.isShowing }.firstNotNullOfOrNull { screen.first(it.window!!.decorView, test) } }
        screen.click(screen.await { sheet { it is CheckBox && it.text.toString() == "Popular" } })
        screen.click(screen.await { sheet { it is TextView && it.text.toString() == "保存" } })
        // The home is built again with the ticked section's shelf alone (its section bar still lists every section).
        val home = screen.await { screen.first(screen.activity.body) { it is HomeFeedView && it !== feed } as HomeFeedView? }
        home.recyclerView.scrollToPosition(home.adapter.itemCount - 1)
        val shelf = { title: String -> screen.first(home) { it.tag == "source-section-heading" && ((it as ViewGroup).getChildAt(0) as TextView).text == title } }
        screen.text("编辑页面")
        screen.await { shelf("Latest") }
        assertNull(shelf("Popular"))
    }

    /**
     * A podcast and a radio module as the discovery source open on the immersive audio home: the
     * hero, the category bar and a strip per section with what the module's function gives for it.
     * A section's 全部 and a category open that section's page with its own items (no search for the
     * module's name); the page's 筛选 then the screen made again reopen the chosen section. After
     * the radio module, 发现页来源 still offers the podcast module.
     */
    @Test fun audioModulesOpenOnTheirImmersiveHomeAndSectionPages() {
        val screen = DiscoveryScreen(server, "/podcast.js")
        val sheet = { test: (View) -> Boolean -> ShadowDialog.getShownDialogs().reversed().filter { it.isShowing }.firstNotNullOfOrNull { screen.first(it.window!!.decorView, test) } }
        val all = { section: String -> screen.await { screen.first(screen.activity.body) { it is TextView && it.text.toString() == "全部  ›" && ((it.parent as ViewGroup).getChildAt(0) as TextView).text == section } } }
        screen.await { screen.first(screen.activity.body) { it is HeroHeaderView } }
        screen.text("查看类别")
        // An item opened from the home is listed under 近期播放 when the home is shown again.
        screen.click(screen.text("Show news"))
        screen.text("Episode 1")
        screen.activity.onBackPressed()
        screen.text("近期播放")
        val home = screen.first(screen.activity.body) { it.tag == "audio-home-list" } as RecyclerView
        home.scrollToPosition(home.adapter!!.itemCount - 1)
        screen.text("Show talk")
        screen.click(all("Talk"))
        screen.text("Show talk")
        assertEquals("Talk", screen.activity.currentTitle)
        // 筛选 on the section's page: the page shows the chosen genre, and the screen made again shows that section.
        screen.click(screen.text("筛选  ⌄"))
        screen.click(screen.await { sheet { it is TextView && it.isClickable && it.text.toString() == "Talk  ⌄" } })
        screen.click(screen.await { sheet { it is TextView && it.text.toString() == "News" } })
        screen.click(screen.await { sheet { it is TextView && it.text.toString() == "查看" } })
        screen.text("Show news")
        screen.controller.recreate()
        screen.text("Show news")
        assertEquals("News", screen.activity.currentTitle)
        // The radio module's 查看类别 opens its catalogue's page, every region's stations.
        val result = importThroughPanel(screen.activity, link = server.url("/radio.js").toString())
        assertTrue(result, result.startsWith("已导入 1 个内容源"))
        screen.text("Station north 1")
        screen.click(screen.text("查看类别"))
        screen.text("Station all 1")
        assertEquals("Stations", screen.activity.currentTitle)
        // 发现页来源 offers the podcast module again; its category sheet opens a section's page too.
        screen.click(screen.await { screen.first(screen.activity.window.decorView) { it.contentDescription == "设置" } })
        screen.click(screen.await { screen.first(screen.activity.body) { it.tag == "发现页来源" } })
        LiveScreen.choose("Podcast JS")
        screen.click(screen.text("查看类别"))
        screen.click(screen.await { sheet { it is TextView && it.text.toString() == "Talk" } })
        screen.text("Show talk")
        assertEquals("Talk", screen.activity.currentTitle)
        // 内容源 lists the radio module under 电台, whose menu removes it.
        screen.click(screen.await { screen.first(screen.activity.window.decorView) { it.contentDescription == "设置" } })
        LiveScreen.tap(screen.activity.body, "内容源")
        LiveScreen.tap(screen.activity.body, "电台")
        LiveScreen.tap(screen.activity.body, "管理 Radio JS")
        LiveScreen.choose("移除")
        LiveScreen.choose("移除内容源")
        screen.await { screen.activity.repository.listModules().none { it.manifest.id == "test.radio" }.takeIf { it } }
    }

    /**
     * 发现页来源 lists the sources in groups, filtered by its search field; a module hidden through its
     * menu is left out, and a tapped row becomes the discovery source.
     */
    @Test fun theSourcePickerGroupsFiltersAndSwitchesTheDiscoverySource() {
        val screen = DiscoveryScreen(server, "/mod.js")
        assertTrue(importThroughPanel(screen.activity, link = server.url("/orchard.js").toString()).startsWith("已导入 1 个内容源"))
        val picker = {
            screen.click(screen.await { screen.first(screen.activity.window.decorView) { it.contentDescription == "设置" } })
            screen.click(screen.await { screen.first(screen.activity.body) { it.tag == "发现页来源" } })
            LiveScreen.await { LiveScreen.sheet("TMDB 影视资料") }
        }
        val sheet = picker()
        listOf("资料库", "JS", "Feed JS", "Orchard JS").forEach { assertNotNull(it, LiveScreen.find(sheet, it)) }
        LiveScreen.type("搜索内容源", "feed")
        assertNull(LiveScreen.find(sheet, "Orchard JS"))
        assertNotNull(LiveScreen.find(sheet, "Feed JS"))
        LiveScreen.type("搜索内容源", "zzz")
        assertNotNull(LiveScreen.find(sheet, "没有匹配的内容源"))
        LiveScreen.tap(sheet, "关闭弹窗")
        // Orchard JS, the discovery source, hidden from the list through its menu.
        LiveScreen.tap(screen.activity.body, "内容源")
        LiveScreen.tap(screen.activity.body, "JS 内容源")
        LiveScreen.tap(screen.activity.body, "管理 Orchard JS")
        LiveScreen.choose("从首页换源列表隐藏")
        val again = picker()
        assertNull(LiveScreen.find(again, "Orchard JS"))
        LiveScreen.tap(again, "Feed JS")
        screen.text("Latest 1")
    }

    /**
     * The header's search on a module's discovery page: the module's search form asks for the value
     * that it still needs, and its results show as their own page. The value typed in the form is
     * kept for the next search, which then asks nothing.
     */
    @Test fun aModuleSearchAsksForItsMissingValueOnceAndShowsTheResults() {
        val screen = DiscoveryScreen(server, "/finder.js")
        fun search(keyword: String) {
            screen.click(screen.await { screen.first(screen.activity.window.decorView) { it is RippleGlyphButton && it.contentDescription == "搜索" } })
            LiveScreen.type("电影或剧集名称", keyword)
            LiveScreen.tap(LiveScreen.await { LiveScreen.sheet("搜索影视") }, "搜索")
        }
        search("moon")
        LiveScreen.type("站点", "north")
        LiveScreen.tap(LiveScreen.await { LiveScreen.sheet("站点 *") }, "搜索")
        screen.text("Found moon north")
        assertEquals("搜索：moon", screen.activity.currentTitle)
        search("sun")
        screen.text("Found sun north")
    }

    /** A module whose categories need a token: the failed read's 内容源设置 opens its settings, and the saved token reads them again. */
    @Test fun aFailedCategoryReadsSettingsSaveTheTokenAndReadThemAgain() {
        val screen = DiscoveryScreen(server, "/token.js")
        LiveScreen.await { LiveScreen.find(screen.activity.body, "分类读取失败") }
        // 重试 reads them again (and fails again without the token).
        screen.click(screen.text("重试"))
        LiveScreen.await { LiveScreen.find(screen.activity.body, "分类读取失败") }
        screen.click(screen.text("内容源设置"))
        LiveScreen.type("Token", "abc")
        LiveScreen.tap(LiveScreen.await { LiveScreen.sheet("保存") }, "保存")
        screen.text("Latest 1")
    }

    /** 管理 a playlist on the 直播订阅 page, 移除内容源: the page is shown again without it. */
    @Test fun aPlaylistRemovedThroughItsMenuLeavesItsPageShown() {
        val activity = LiveScreen.start()
        LiveScreen.addPlaylist(activity, "#EXTM3U\n#EXTINF:-1,Channel One\nhttp://stream.test/one.m3u8\n", "http://localhost:9/list.m3u")
        LiveScreen.openSources(activity, "直播订阅")
        LiveScreen.tap(activity.body, "管理 Live")
        LiveScreen.choose("移除内容源")
        LiveScreen.choose("移除")
        LiveScreen.await { LiveScreen.find(activity.body, "暂无 M3U 内容源") }
        assertEquals("直播订阅", activity.currentTitle)
    }
}
