package unnamed

import android.app.Dialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.belsara.app.MainActivity
import dev.belsara.app.PlayerActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The main screen over a source added by link (a VOD interface; a JS module for its feed): feed, search, a title's page and play, history and bookmarks. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val server = MockWebServer()
    private lateinit var screen: DiscoveryScreen
    private lateinit var activity: MainActivity

    private val categories = """{"code":1,"class":[{"type_id":1,"type_name":"电影"}],"list":[]}"""
    private val seven = """{"vod_id":"7","vod_name":"Seven","vod_pic":"","vod_remarks":"HD","vod_content":"A plain story.",
        "vod_play_from":"lineA","vod_play_url":"第1集${'$'}URL/7/1.mp4#第2集${'$'}URL/7/2.mp4"}"""
    private val nine = """{"vod_id":"9","vod_name":"Ninefold","vod_pic":"","vod_play_from":"x","vod_play_url":"正片${'$'}URL/9.mp4"}"""

    private val script get() = """
        BelsaRa.define({ id: 'test.home', title: 'Home JS', version: '1.0.0',
          modules: [{ id: 'latest', title: 'Latest', functionName: 'loadLatest' }],
          detail: function (id) { return [1, 2].map(n => ({ id: id + '-' + n, title: '第' + n + '集', videoUrl: '${server.url("/m/")}' + id + '-' + n + '.mp4' })); } });
        async function loadLatest(params) {
          const res = await Widget.http.get('${server.url("/shows")}');
          return JSON.parse(res.data).map(x => ({ id: x.id, title: x.name, type: 'url', link: 'https://v.test/' + x.id }));
        }
    """.trimIndent()

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val base = server.url("/v").toString()
                if (url.encodedPath == "/mod.js") return MockResponse().setBody(script)
                if (url.encodedPath == "/shows") return MockResponse().setBody("""[{"id":"s1","name":"Scripted One"}]""")
                if (url.encodedPath.startsWith("/tmdb/")) return MockResponse().setBody(tmdb(url.encodedPath))
                val list = when {
                    url.queryParameter("ac") == "list" -> return MockResponse().setBody(categories)
                    url.queryParameter("wd") == "Nine" -> nine
                    url.queryParameter("ids") == "7" || url.queryParameter("t") == "1" -> seven
                    else -> ""
                }
                return MockResponse().setBody("""{"code":1,"page":1,"pagecount":1,"class":[],"list":[${list.replace("URL", base)}]}""")
            }
        }
        server.start()
        // The import panel's link job: the text at the link, read as a VOD interface, becomes the discovery source.
        screen = DiscoveryScreen(server, "/api.php", "VOD 接口")
        activity = screen.activity
    }

    /** TMDB (the home feed the screen shows first, and what a title's page reads): one series with one episode. */
    private fun tmdb(path: String) = when (path) {
        "/tmdb/tv/42" -> """{"id":42,"name":"The Show","first_air_date":"2020-01-02","seasons":[{"season_number":1,"name":""}]}"""
        "/tmdb/tv/42/season/1" -> """{"episodes":[{"episode_number":1,"name":"Pilot","runtime":45,"air_date":"2020-01-02"}]}"""
        else -> """{"page":1,"total_pages":1,"results":[{"id":42,"media_type":"tv","name":"The Show"}]}"""
    }

    // The screen's own loads (artwork, the next page) may still be in flight; the server's wait for them to end is not part of any job here.
    @After fun stop() { runCatching { server.shutdown() } }

    @Test fun homeFeedShowsTheTitlesOfTheSource() {
        assertEquals("vod:" + activity.vodStore.sources.single().id, activity.sharedPrefs.getString("discovery_source", ""))
        await { find(activity.body, "Seven") }
    }

    @Test fun aScriptModuleAddedByLinkShowsItsHomeFeedAndATitlesEpisodes() {
        val result = importThroughPanel(activity, link = server.url("/mod.js").toString())
        assertTrue(result, result.startsWith("已导入 1 个内容源"))
        assertEquals("module:test.home", activity.sharedPrefs.getString("discovery_source", ""))
        click(await { find(activity.body, "Scripted One") })
        val detail = await { first(activity.body) { it is EpisodeDetailView } as EpisodeDetailView? }
        // Scrolled as a user does until the episodes show (they arrive after the page opens).
        await { detail.episodeList.scrollToPosition(detail.episodeAdapter.itemCount - 1); find(detail, "选集 · 共 2 集") }
    }

    @Test fun searchFindsATitleOfTheSource() {
        activity.selectTab("搜索")
        val search = await { first(activity.body) { it is SearchResultsView } as SearchResultsView? }
        search.searchInput.setText("Nine")
        search.submitSearch()
        await { find(search, "Ninefold") }
    }

    /** The header's search sheet also searches on the keyboard's search key. */
    @Test fun theSearchSheetSearchesOnTheKeyboardsSearchKey() {
        click(await { first(activity.window.decorView) { it is RippleGlyphButton && it.contentDescription == "搜索" } })
        LiveScreen.type("电影或剧集名称", "Nine")
        val input = first(LiveScreen.await { LiveScreen.sheet("搜索影视") }) { it is EditText } as EditText
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        await { find(activity.body, "Ninefold") }
    }

    @Test fun aTitleShowsItsEpisodesAndAnEpisodeStartsThePlayer() {
        click(await { find(activity.body, "Seven") })
        val detail = await { first(activity.body) { it is EpisodeDetailView } as EpisodeDetailView? }
        await { detail.episodeList.scrollToPosition(detail.episodeAdapter.itemCount - 1); find(detail, "选集 · 共 2 集") }
        // Numbered episodes show as their numbers.
        click(await { find(detail, "2") })
        val intent = await { shadowOf(activity).nextStartedActivity }
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("Seven", intent.getStringExtra("title")?.substringBefore(" "))
        // The player that the intent opens takes the episode that the launch handed over.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        await { player.currentSource?.url?.takeIf { it.endsWith("/7/2.mp4") } }
    }

    @Test fun theOpenedTitleIsKeptInHistoryAndBookmarks() {
        // "我的" seen before any visit: it opens on the empty bookmarks, and is left on its empty history page.
        activity.selectTab("我的")
        await { find(activity.body, "还没有收藏") }
        click(find(activity.body, "浏览记录")!!)
        await { find(activity.body, "还没有浏览记录") }
        activity.selectTab("发现")
        click(await { find(activity.body, "Seven") })
        val detail = await { first(activity.body) { it is EpisodeDetailView } as EpisodeDetailView? }
        val visit = activity.getStateHolder().items.single() as ItemState
        assertEquals("vod:" + activity.vodStore.sources.single().id, visit.id)
        assertEquals("Seven", visit.entry.title)
        click(first(detail) { it.contentDescription == "收藏影片" }!!)
        assertNotNull(first(detail) { it.contentDescription == "取消收藏影片" })
        // Back on "我的", still on its history page: it lists the visit, the bookmarks list the title, and the history row opens it again.
        activity.selectTab("我的")
        await { find(activity.body, "最近浏览 · 1") }
        click(find(activity.body, "我的收藏")!!)
        await { find(activity.body, "我的收藏 · 1") }
        click(find(activity.body, "浏览记录")!!)
        click(await { find(activity.body, "最近浏览 · 1")?.takeIf { find(activity.body, "我的收藏 · 1") == null }?.let { find(activity.body, "Seven") } })
        await { first(activity.body) { it is EpisodeDetailView } }
    }

    /** 我的's two lists of 40, each scrolled to Entry 25: the screen made again shows both pages where they were, on the page last shown. */
    @Test fun theLibraryPagesKeepTheirScrollPositionsWhenTheScreenIsMadeAgain() {
        // 40 bookmarks (newest first, so Entry 1 heads them) and 40 visits on a past day, as an earlier run left them.
        val favorites = activity.getSharedPreferences("favorites", 0).edit()
        val visits = JSONArray()
        for (i in 1..40) {
            val entry = JSONObject().put("id", "e$i").put("title", "Entry $i")
            favorites.putString("k$i", JSONObject(entry.toString()).put("module", "__tmdb").toString()).putLong("saved_at:k$i", 100L - i)
            visits.put(JSONObject().put("source", "__tmdb").put("time", 1577923200000L + i).put("entry", entry))
        }
        favorites.commit()
        File(activity.filesDir, "browse-history.json").writeText(visits.toString())
        activity = screen.controller.recreate().get()
        val bookmarks = { (await { first(activity.body) { it is HomePageView } } as HomePageView).list }
        val history = { await { (first(activity.body) { it is LibraryPanel } as LibraryPanel?)?.contentList?.takeIf { it.isAttachedToWindow } } }
        // The row at the top of a list and how far it sits above the list's top.
        val top = { list: RecyclerView -> await { list.getChildAt(0)?.let { (first(it) { v -> v is TextView && v.text.startsWith("Entry") } as TextView?)?.text.toString() to it.top } } }
        activity.selectTab("我的")
        (bookmarks().layoutManager as LinearLayoutManager).scrollToPositionWithOffset(25, -7)
        val bookmarked = top(bookmarks())
        click(find(activity.body, "浏览记录")!!)
        (history().layoutManager as LinearLayoutManager).scrollToPositionWithOffset(26, -7)
        val visited = top(history())
        assertEquals("Entry 25" to -7, bookmarked)
        assertEquals("Entry 25" to -7, visited)
        activity = screen.controller.recreate().get()
        activity.selectTab("我的")
        await { top(history()).takeIf { it == visited } }
        click(find(activity.body, "我的收藏")!!)
        await { top(bookmarks()).takeIf { it == bookmarked } }
    }

    @Test fun aTitlesMoreMenuOpensItsOriginalPageWhichAVodTitleHasNot() {
        click(await { find(activity.body, "Seven") })
        val detail = await { first(activity.body) { it is EpisodeDetailView } as EpisodeDetailView? }
        click(first(detail) { it.contentDescription == "影片更多操作" }!!)
        shown("查看完整海报")
        click(shown("打开原始网页"))
        shown("这是 VOD 采集接口的影片，没有独立网页。")
    }

    @Test fun anEpisodeCardOfATmdbSeriesLooksUpThatEpisodesSources() {
        // The TMDB home as the discovery page, chosen under settings.
        click(await { first(activity.window.decorView) { it.contentDescription == "设置" } })
        click(await { first(activity.body) { it.tag == "发现页来源" } })
        click(shown("TMDB 影视资料"))
        click(shown("The Show"))
        click(shown("1. Pilot"))
        shown("选择内容源")
    }

    private fun click(view: View) = screen.click(view)

    private fun <T> await(probe: () -> T?): T = screen.await(probe)

    private fun find(root: View, text: String): TextView? = first(root) { it is TextView && it.text.toString() == text } as TextView?

    private fun first(root: View, test: (View) -> Boolean): View? = screen.first(root, test)

    /** A shown text (its first line) on the screen or its topmost sheet or dialog. */
    private fun shown(text: String): View = await {
        (ShadowDialog.getShownDialogs().filter(Dialog::isShowing).reversed().map { it.window!!.decorView } + activity.window.decorView)
            .firstNotNullOfOrNull { root -> first(root) { it is TextView && it.isShown && it.text.toString().substringBefore('\n').trimStart('\uFFFC') == text } }
    }
}
