package unnamed

import android.content.Context
import android.os.Looper
import dev.belsara.app.PlayerActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Danmaku comments for the playing episode, matched and loaded from the configured service. */
@RunWith(RobolectricTestRunner::class)
class DanmakuTest {
    private val server = MockWebServer()
    private lateinit var activity: PlayerActivity

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/api/v2/match" -> MockResponse().setBody("""{"success":true,"isMatched":true,"matches":[{"episodeId":1001,"animeId":10,"animeTitle":"Show","episodeTitle":"第1话"}]}""")
                "/api/v2/comment/1001" -> MockResponse().setBody("""{"count":2,"comments":[{"cid":2,"p":"3.25,1,16777215,7","m":"second"},{"cid":1,"p":"1.50,1,255,7","m":"first"}]}""")
                else -> MockResponse().setResponseCode(404).setBody("{}")
            }
        }
        server.start()
        activity = Robolectric.buildActivity(PlayerActivity::class.java).get()
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putBoolean("danmaku_enabled", true).putString("danmaku_service", server.url("/").toString().trimEnd('/')).commit()
    }

    @After fun stop() = server.shutdown()

    /** The manager as the player builds it, for an episode "第1集" of "Show". */
    private fun manager(): DanmakuManager {
        val identity = DanmakuIdentity("", "", "Show", "第1集", "", null, null)
        val manager = DanmakuManager(activity, SubtitleView2(activity), Task { 0L },
            KeySourceProvider { _, _, _ -> error("not a native episode") }, Task { identity })
        manager.serviceConfig = DrawableFactory.INSTANCE.loadConfig(activity)
        return manager
    }

    private fun play(manager: DanmakuManager) {
        manager.updateView(0L, true, 1f, true)
        val deadline = System.currentTimeMillis() + 15_000
        while (!manager.statusText.startsWith("已加载") && !manager.statusText.startsWith("未能") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun playingEpisodeMatchesAndLoadsItsComments() {
        val manager = manager()
        play(manager)
        assertEquals("已加载 2 条弹幕", manager.statusText)
        assertEquals(listOf("first", "second"), manager.danmakuView.items.map { (it as DanmakuComment).text })
        // The match is remembered for the episode.
        assertEquals("1001", manager.matchPrefs.getString(manager.buildKey(), null))
    }

    @Test fun rememberedMatchThatIsGoneIsMatchedAgain() {
        val manager = manager()
        manager.matchPrefs.edit().putString(manager.buildKey(), "999").commit()
        play(manager)
        assertEquals("已加载 2 条弹幕", manager.statusText)
        assertEquals("1001", manager.matchPrefs.getString(manager.buildKey(), null))
    }
}
