package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dev.belsara.app.MainActivity
import dev.belsara.app.PlayerActivity
import dev.belsara.app.PlayerScreensTest
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A VOD episode whose danmaku the service does not match by itself: the player's danmaku panel finds and keeps them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerScreensTest.ShadowSurfaceViewWithSurface::class])
class DanmakuMatchTest {
    private val server = MockWebServer()
    private lateinit var main: MainActivity
    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val harbour = """{"vod_id":"7","vod_name":"Harbour","vod_pic":"","vod_play_from":"harbour",
        "vod_play_url":"${(1..3).joinToString("#") { "第${it}集\$URL/harbour/$it.mp4" }}"}"""

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                requests.add(request.path!!)
                return when {
                    url.encodedPath == "/dm/api/v2/match" -> MockResponse().setBody("""{"success":true,"isMatched":false,"matches":[]}""")
                    url.encodedPath == "/dm/api/v2/search/anime" -> MockResponse().setBody(
                        """{"success":true,"animes":[{"animeId":10,"animeTitle":"Harbour Lights"}]}""")
                    url.encodedPath == "/dm/api/v2/bangumi/10" -> MockResponse().setBody(
                        """{"success":true,"bangumi":{"episodes":[{"episodeId":1001,"episodeTitle":"第1话"},{"episodeId":1002,"episodeTitle":"第2话"}]}}""")
                    url.encodedPath == "/dm/api/v2/comment/1002" -> MockResponse().setBody(
                        """{"count":2,"comments":[{"cid":2,"p":"3.25,1,16777215,7","m":"second"},{"cid":1,"p":"1.50,1,255,7","m":"first"}]}""")
                    url.encodedPath.endsWith(".mp4") -> MockResponse().setHeader("Content-Type", "video/mp4").setBody(url.encodedPath)
                    url.queryParameter("ids") == "7" -> MockResponse().setBody("""{"code":1,"list":[${harbour.replace("URL", server.url("/v").toString())}]}""")
                    url.queryParameter("ac") == "list" -> MockResponse().setBody("""{"code":1,"class":[{"type_id":1,"type_name":"剧集"}],"list":[]}""")
                    url.encodedPath == "/api.php" -> MockResponse().setBody("""{"code":1,"page":1,"pagecount":1,"class":[],"list":[${harbour.replace("URL", server.url("/v").toString())}]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
            .putString("tmdb_url", "http://localhost:9/").commit()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val result = importThroughPanel(main, link = server.url("/api.php").toString(), type = "VOD 接口", name = "Test VOD")
        assertTrue(result, result.startsWith("已导入 1 个内容源"))
    }

    @After fun stop() = server.shutdown()

    /**
     * Nothing matches the episode by itself: the player says so, the danmaku button's panel searches the title
     * (更换匹配), the picked work's episode loads and is kept as the user's choice, and 重新加载弹幕 loads that choice again.
     */
    @Test fun withoutAnAutomaticMatchThePanelSearchesAndThePickedEpisodeIsKept() {
        main.sharedPrefs.edit().putBoolean("danmaku_enabled", true).putString("danmaku_service", server.url("/dm").toString()).commit()
        val player = play("2")
        val danmaku = player.danmakuManager!!
        val screen = player.window.decorView
        await(screen, 100) { ShadowToast.getTextOfLatestToast()?.takeIf { it == "找到候选，请选择版本或分集" } }
        first(screen) { it.contentDescription == "弹幕已开启" }!!.performLongClick()
        val panel = await(screen) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.window!!.decorView
        click(find(panel, "更换匹配")!!)
        await(screen, 100) { requests.count { it.startsWith("/dm/api/v2/search/anime?keyword=Harbour") }.takeIf { it == 2 } }
        click(await(screen, 100) { find(panel, "Harbour Lights") })
        click(await(screen, 100) { find(panel, "第2话") })
        await(screen, 100) { find(panel, "已加载 2 条弹幕") }
        assertEquals(listOf("first", "second"), danmaku.danmakuView.items.map { (it as DanmakuComment).text })
        assertEquals("1002", danmaku.matchPrefs.getString(danmaku.buildKey(), null))
        assertTrue(danmaku.matchPrefs.getBoolean("manual:" + danmaku.buildKey(), false))
        click(find(panel, "重新加载弹幕")!!)
        await(screen, 100) { requests.count { it.startsWith("/dm/api/v2/comment/1002") }.takeIf { it == 2 } }
        await(screen, 100) { find(panel, "已加载 2 条弹幕") }
        assertEquals(1, requests.count { it == "/dm/api/v2/match" })
    }

    private fun play(part: String): PlayerActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(await(main.window.decorView) { find(main.body, "Harbour") })
        val detail = await(main.window.decorView) { first(main.body) { it is EpisodeDetailView } as EpisodeDetailView? }
        click(await(detail) { detail.episodeList.scrollToPosition(detail.episodeAdapter.itemCount - 1); find(detail, part) })
        val intent = await(detail) { shadowOf(main).nextStartedActivity }
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        await(player.window.decorView) { player.takeIf { it.currentSource?.url.orEmpty().endsWith("/harbour/$part.mp4") && it.player?.isReleased == false && !it.episodeLoading } }
        return player
    }

    private fun click(view: View) {
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        assertNotNull("nothing clickable holds $view", target)
        target!!.performClick()
    }

    private fun <T> await(screen: View, step: Long = 0, probe: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step))
            probe()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; screen:\n" + dump(screen, ""))
    }

    private fun find(root: View, text: String): TextView? = first(root) { it is TextView && it.text.toString() == text } as TextView?

    private fun first(root: View, test: (View) -> Boolean): View? {
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) first(root.getChildAt(i), test)?.let { return it }
        return null
    }

    private fun dump(view: View, indent: String): String = indent + view.javaClass.simpleName + ((view as? TextView)?.let { " \"" + it.text + "\"" } ?: "") +
        (view.contentDescription?.let { " [$it]" } ?: "") + "\n" +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$indent ") } } ?: "")
}
