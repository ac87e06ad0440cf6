/*
 * Drives a MainActivity with a VOD source imported from a MockWebServer, opens titles from its
 * home feed, and follows each launch into PlayerActivity or into AudioPlaybackService with
 * AudioPlayerActivity. The dispatcher serves three VOD titles (Harbour, Talks, Lost), a podcast
 * module, a danmaku service under /dm, and media files. Every test starts from the activity and
 * source that start() leaves in main; play() and playTalks() rebuild or reuse it and return the
 * screen that the launch opened. The helpers click, await, find, first and dump walk view trees
 * and poll the main looper. Fields such as matched, requests and matchRequests are shared between
 * the test body and the dispatcher's thread.
 */
package unnamed

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dev.belsara.app.AudioPlaybackService
import dev.belsara.app.AudioPlayerActivity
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

/**
 * A VOD title of two lines of three parts, played from its title page in each engine: next and previous, the line picker,
 * resume and danmaku; a part that fails the probe; a VOD audio list on the audio screen, the mini player and the media session;
 * and a podcast module's episode list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayerScreensTest.ShadowSurfaceViewWithSurface::class])
class EpisodePlaybackTest {
    /**
     * A new server per test instance; start() sets its dispatcher before starting it, and stop()
     * shuts it down.
     */
    private val server = MockWebServer()
    private lateinit var main: MainActivity
    /**
     * Controller of the MainActivity that play() last built, kept so a test can step that screen's
     * lifecycle; stays null until play() runs.
     */
    private var mainScreen: org.robolectric.android.controller.ActivityController<MainActivity>? = null
    /**
     * Raw bodies of the danmaku match requests; the dispatcher adds them on its own thread while
     * the test reads them, hence a copy-on-write list.
     */
    private val matchRequests = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * Path and query of every request the server saw, used to count danmaku searches and comment
     * loads.
     */
    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    /** Whether the danmaku service matches an episode by itself; when it does not, it offers its search instead. */
    private var matched = true

    /**
     * Builds one line's play list: for "harbour" it gives
     * 第1集$URL/harbour/1.mp4#第2集$URL/harbour/2.mp4#第3集$URL/harbour/3.mp4, where the dispatcher
     * later swaps URL for the server's /v address.
     */
    private fun parts(line: String) = (1..3).joinToString("#") { "第${it}集\$URL/$line/$it.mp4" }
    /**
     * Talks, id 8: one line of three audio parts 第1期 to 第3期 at URL/talk/n.mp3.
     */
    private val talks = """{"vod_id":"8","vod_name":"Talks","vod_pic":"","vod_play_from":"talks",
        "vod_play_url":"${(1..3).joinToString("#") { "第${it}期\$URL/talk/$it.mp3" }}"}"""
    /**
     * Lost, id 9: a single part 正片 whose address contains "missing", which the dispatcher answers
     * with 404.
     */
    private val lost = """{"vod_id":"9","vod_name":"Lost","vod_pic":"","vod_play_from":"x","vod_play_url":"正片${'$'}URL/lost/missing.mp4"}"""
    /**
     * A podcast module whose detail turns a show id into three audio episodes, Dusk, Midnight and
     * Dawn, with ids id+0 to id+2; its loadShows offers the show Night Ferry Radio alone.
     */
    private val podcast = """
        BelsaRa.define({ id: 'test.pod', title: 'Pod JS', version: '1.0.0', sourceCategory: 'podcast',
          modules: [{ id: 'shows', title: 'Shows', functionName: 'loadShows' }],
          detail: function (id) { return ['Dusk', 'Midnight', 'Dawn'].map((name, n) => ({ id: id + n, title: name, link: 'https://v.test/' + name, videoUrl: 'URL/pod/' + name + '.mp3', isAudio: true })); } });
        function loadShows() { return [{ id: 'nf', title: 'Night Ferry Radio', type: 'url', link: 'https://v.test/nf' }]; }
    """.trimIndent()
    /**
     * Harbour, id 7: two lines, harbour and ridge, with the play sources and play lists each
     * joined by a literal $$$ (each ${'$'} is one dollar sign in the raw string).
     */
    private val harbour = """{"vod_id":"7","vod_name":"Harbour","vod_pic":"","vod_play_from":"harbour${'$'}${'$'}${'$'}ridge",
        "vod_play_url":"${parts("harbour")}${'$'}${'$'}${'$'}${parts("ridge")}"}"""

    /**
     * Runs before every test: starts the server, then builds the main screen and imports the VOD
     * source through its panel.
     */
    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                requests.add(request.path!!)
                // Branches are tried in order and the first match wins: a path containing
                // "missing" is answered 404 before the .mp4 branch could serve it, and with
                // matched true the search and bangumi paths fall through to the final 404.
                return when {
                    // Records each match body, then answers with episode 1002 when matched is
                    // true, or with no match otherwise.
                    url.encodedPath == "/dm/api/v2/match" -> { matchRequests.add(request.body.readUtf8()); MockResponse().setBody(if (matched)
                        """{"success":true,"isMatched":true,"matches":[{"episodeId":1002,"animeId":10,"animeTitle":"Harbour","episodeTitle":"第2集"}]}"""
                        else """{"success":true,"isMatched":false,"matches":[]}""") }
                    // Only when automatic matching is off: a search for any keyword returns the
                    // work 10, Harbour Lights.
                    !matched && url.encodedPath == "/dm/api/v2/search/anime" -> MockResponse().setBody(
                        """{"success":true,"animes":[{"animeId":10,"animeTitle":"Harbour Lights"}]}""")
                    // The episodes of work 10; 第2话 carries episode id 1002, the one the comments
                    // below belong to.
                    !matched && url.encodedPath == "/dm/api/v2/bangumi/10" -> MockResponse().setBody(
                        """{"success":true,"bangumi":{"episodes":[{"episodeId":1001,"episodeTitle":"第1话"},{"episodeId":1002,"episodeTitle":"第2话"}]}}""")
                    // Two comments, served with second ahead of first; awaitDanmaku expects first,
                    // second, so the view's order is not the response's. Any other episode id,
                    // such as 999, gets 404.
                    url.encodedPath == "/dm/api/v2/comment/1002" -> MockResponse().setBody(
                        """{"count":2,"comments":[{"cid":2,"p":"3.25,1,16777215,7","m":"second"},{"cid":1,"p":"1.50,1,255,7","m":"first"}]}""")
                    url.encodedPath == "/pod.js" -> MockResponse().setBody(podcast.replace("URL", server.url("/").toString().trimEnd('/')))
                    url.encodedPath.contains("missing") -> MockResponse().setResponseCode(404)
                    // Each .mp4 answers with its own encoded path as body, which lets served()
                    // tell which part the engine really fetched: /v/harbour/2.mp4 for part two of
                    // the harbour line.
                    url.encodedPath.endsWith(".mp4") -> MockResponse().setHeader("Content-Type", "video/mp4").setBody(url.encodedPath)
                    url.encodedPath.endsWith(".mp3") -> MockResponse().setHeader("Content-Type", "audio/mpeg").setBody("audio-bytes")
                    // A detail request by id returns that title alone, with its URL placeholders
                    // pointed at the server's /v path.
                    url.queryParameter("ids") == "7" -> MockResponse().setBody("""{"code":1,"list":[${harbour.replace("URL", server.url("/v").toString())}]}""")
                    url.queryParameter("ids") == "9" -> MockResponse().setBody("""{"code":1,"list":[${lost.replace("URL", server.url("/v").toString())}]}""")
                    url.queryParameter("ids") == "8" -> MockResponse().setBody("""{"code":1,"list":[${talks.replace("URL", server.url("/v").toString())}]}""")
                    // The category listing carries one class and no items.
                    url.queryParameter("ac") == "list" -> MockResponse().setBody("""{"code":1,"class":[{"type_id":1,"type_name":"剧集"}],"list":[]}""")
                    // The home list holds all three titles, the one thing the feed needs to show
                    // Harbour, Talks and Lost.
                    url.encodedPath == "/api.php" -> MockResponse().setBody("""{"code":1,"page":1,"pagecount":1,"class":[],"list":[${harbour.replace("URL", server.url("/v").toString())},${talks.replace("URL", server.url("/v").toString())},${lost.replace("URL", server.url("/v").toString())}]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Started before the import below, since importing fetches from the server.
        server.start()
        // Points the TMDB home at an address other than this server, so its requests never reach
        // the dispatcher or the request log.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
            .putString("tmdb_url", "http://localhost:9/").commit()
        // The import needs a live MainActivity; importThroughPanel's text reports how many sources
        // it added.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val result = importThroughPanel(main, link = server.url("/api.php").toString(), type = "VOD 接口", name = "Test VOD")
        assertTrue(result, result.startsWith("已导入 1 个内容源"))
    }

    /**
     * Shuts the server down after each test; later requests from a leftover screen fail instead of
     * reaching the next test's server.
     */
    @After fun stop() = server.shutdown()

    /** Opens the title from the home feed, presses part [part] and opens the player from the intent that it starts. */
    private fun play(engine: String, part: String, title: String = "Harbour", path: String = "/harbour/$part.mp4"): PlayerActivity {
        // The engine is written to prefs before the screen is rebuilt, so the new MainActivity and
        // the player it starts both see it.
        main.sharedPrefs.edit().putString("player_engine", engine).commit()
        // A fresh main screen each call, whose controller mainScreen keeps; the previous screen is
        // simply left behind.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().also { mainScreen = it }.get()
        // The title's name is found in the feed by exact text; click climbs to the clickable card
        // that holds it.
        click(await(main.window.decorView) { find(main.body, title) })
        val detail = await(main.window.decorView) { first(main.body) { it is EpisodeDetailView } as EpisodeDetailView? }
        // Scrolls to the last episode on every poll, since the part's row may not be bound until
        // the list has been laid out.
        click(await(detail) { detail.episodeList.scrollToPosition(detail.episodeAdapter.itemCount - 1); find(detail, part) })
        // The episode press starts the player by intent; Robolectric records it instead of
        // launching, so the activity is built from it by hand.
        val intent = await(detail) { shadowOf(main).nextStartedActivity }
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        awaitPlaying(player, path)
        return player
    }

    /** Waits until the player's engine plays the address that ends with path. */
    private fun awaitPlaying(player: PlayerActivity, path: String) {
        // Ready means three things together: the source's URL ends with path, the engine exists
        // and is not released, and no episode change is still loading.
        await(player.window.decorView) { player.takeIf { it.currentSource?.url.orEmpty().endsWith(path) && it.player?.isReleased == false && !it.episodeLoading } }
        // The engine pref and the engine class must agree: MpvEngine for "mpv", anything else for
        // "exo".
        assertEquals(player.engine, if (player.player is MpvEngine) "mpv" else "exo")
        // The device's decoder shows the first frame: libmpv's file-loaded and playback-restart events, or the embedded engine's renderer.
        when (val engine = player.player) {
            is MpvEngine -> { engine.event(8); engine.event(21) }
            is VideoPlayerController -> engine.player.listeners.filterIsInstance<PlayerEventListener2>().forEach { it.onRenderedFirstFrame() }
        }
        // Waits until the player has marked the first frame that the events above report.
        await(player.window.decorView) { player.firstFrameShown.takeIf { it } }
    }

    /**
     * Runs once per engine, each time through play(), which builds a new main screen and player.
     */
    @Test fun nextAndPreviousPlayTheNeighbouringPart() {
        for (engine in listOf("exo", "mpv")) {
            val player = play(engine, "2")
            // Checks the bytes, not just the address: the engine's own address must serve part
            // two's file.
            assertTrue(served(player).endsWith("/harbour/2.mp4"))
            // 下一集 from part two moves to part three; 上一集 then brings back part two on the same
            // line.
            click(first(player.window.decorView) { it.contentDescription == "下一集" }!!)
            awaitPlaying(player, "/harbour/3.mp4")
            assertTrue(served(player).endsWith("/harbour/3.mp4"))
            click(first(player.window.decorView) { it.contentDescription == "上一集" }!!)
            awaitPlaying(player, "/harbour/2.mp4")
            player.finish()
        }
    }

    /** A finger drawn up the picture, past the commit distance, plays the next part. */
    @Test fun anUpwardSwipeOnThePicturePlaysTheNextPart() {
        // Starts on part two so that an upward swipe has a next part to play.
        val player = play("exo", "2")
        val overlay = player.mediaOverlay
        // Every event of the gesture uses the same x, 30% across, so only y changes.
        val x = overlay.width * 0.3f
        // One down time shared by all events marks them as a single gesture.
        val start = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the
            // event is recycled once dispatched.
            val event = android.view.MotionEvent.obtain(start, android.os.SystemClock.uptimeMillis(), action, x, y, 0)
            overlay.dispatchTouchEvent(event)
            event.recycle()
            // Moves the main looper's clock on by one 16 ms frame after each event, so the gesture
            // has a pace.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        }
        // The finger lands at 70% of the height.
        touch(android.view.MotionEvent.ACTION_DOWN, overlay.height * 0.7f)
        // Ten moves of 4% each carry it from 66% up to 30% of the height, 40% of the picture in
        // all.
        for (step in 1..10) touch(android.view.MotionEvent.ACTION_MOVE, overlay.height * (0.7f - step * 0.04f))
        // Lifted at 30%, where the last move left it.
        touch(android.view.MotionEvent.ACTION_UP, overlay.height * 0.3f)
        awaitPlaying(player, "/harbour/3.mp4")
        player.finish()
    }

    /**
     * The picker is reached through two dialogs, the settings panel and then the line list, for
     * each engine.
     */
    @Test fun theLinePickerListsEveryLineAndPlaysThePartOnTheOther() {
        for (engine in listOf("exo", "mpv")) {
            val player = play(engine, "2")
            click(first(player.window.decorView) { it.contentDescription == "播放设置" }!!)
            // The latest dialog still showing is taken as the settings panel.
            val panel = await(player.window.decorView) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
            click(find(panel.window!!.decorView, "播放线路")!!)
            // The line list must be a different dialog from the panel it was opened from.
            val picker = await(player.window.decorView) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== panel } }
            assertNotNull(find(picker.window!!.decorView, "harbour"))
            // Picking ridge keeps the part number: part two of ridge is expected, /ridge/2.mp4.
            click(find(picker.window!!.decorView, "ridge")!!)
            awaitPlaying(player, "/ridge/2.mp4")
            player.finish()
        }
    }

    /**
     * Plays part one for 30 seconds, leaves, starts part two from the title page, then steps back
     * to part one and expects it near 30 seconds.
     */
    @Test fun eachPartResumesAtItsOwnPosition() {
        for (engine in listOf("exo", "mpv")) {
            val player = play(engine, "1")
            // Thirty seconds of playback, set directly for mpv or run on the looper clock for exo.
            watch(player, 30)
            click(first(player.window.decorView) { it.contentDescription == "返回影片" }!!)
            shadowOf(Looper.getMainLooper()).idle()
            // Part two, launched from the title page, starts from its beginning.
            val next = play(engine, "2")
            // resumePosition is in milliseconds: under ten seconds means part two did not take
            // part one's position.
            assertTrue(next.resumePosition < 10_000)
            click(first(next.window.decorView) { it.contentDescription == "上一集" }!!)
            awaitPlaying(next, "/harbour/1.mp4")
            // Part one resumes at 30,000 ms, give or take one second.
            assertEquals(30_000.0, next.resumePosition.toDouble(), 1000.0)
            next.finish()
        }
    }

    /** Near the end of a part the next one is made ready, and 下一集 plays it from there. */
    @Test fun theNextPartIsPreparedNearTheEndAndPlayedFromIt() {
        // Uses mpv because its position can be set directly through MPVLib's properties.
        val player = play("mpv", "1")
        // A 600 s part at 590 s leaves ten seconds to go, which counts as near the end here.
        `is`.xyz.mpv.MPVLib.INSTANCE.setPropertyDouble("duration", 600.0)
        `is`.xyz.mpv.MPVLib.INSTANCE.setPropertyDouble("time-pos", 590.0)
        // Advances the looper 100 ms per poll until the player holds a pending snapshot for the
        // next part.
        await(player.window.decorView, 100) { player.pendingSnapshot }
        click(first(player.window.decorView) { it.contentDescription == "下一集" }!!)
        awaitPlaying(player, "/harbour/2.mp4")
        // The debug log's entry for the switch must record part 2, a manual origin and a preloaded
        // part.
        await(player.window.decorView) { DebugLog.dumpLog().takeIf { it.contains("to=2 origin=manual preloaded=true") } }
        player.finish()
    }

    @Test fun thePlayedLineShowsTheSizeItLastPlayedOnTheTitlePage() {
        // Part one on mpv; its picture size is then set as the decoder would report it.
        val player = play("mpv", "1")
        // The device's decoder reports the picture's size, and the player's tick remembers it for the line.
        `is`.xyz.mpv.MPVLib.INSTANCE.setPropertyInt("video-params/w", 1920)
        `is`.xyz.mpv.MPVLib.INSTANCE.setPropertyInt("video-params/h", 1080)
        // One second of looper time lets the player's tick read and record the size.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        click(first(player.window.decorView) { it.contentDescription == "返回影片" }!!)
        // The title page shows again as the player closes.
        mainScreen!!.pause().stop().restart().start().resume()
        val detail = first(main.body) { it is EpisodeDetailView } as EpisodeDetailView
        // A line's row is found by the text it starts with, its name; the rest of that text
        // carries the recorded playback.
        fun line(name: String) = await(detail) { first(detail) { it is TextView && it.text.startsWith(name) } as TextView? }.text.toString()
        // Only the played line, harbour, reports 1920×1080 together with its part, 第1集.
        assertTrue(line("harbour"), line("harbour").contains("上次实播 1920×1080 · 第1集"))
        assertTrue(line("ridge"), !line("ridge").contains("上次实播"))
    }

    /**
     * Plays part two with danmaku on in each engine, then checks the stored match and a stale one.
     */
    @Test fun danmakuAreMatchedOnTheTitleAndEpisodeNameAndTheMatchIsKept() {
        main.sharedPrefs.edit().putBoolean("danmaku_enabled", true).putString("danmaku_service", server.url("/dm").toString()).commit()
        var danmaku: DanmakuManager? = null
        for (engine in listOf("exo", "mpv")) {
            val player = play(engine, "2")
            danmaku = awaitDanmaku(player)
            player.finish()
        }
        // Both engines send the same match body: the title with season 1 and episode 2, Harbour
        // S01E02.
        assertEquals(setOf("""{"fileName":"Harbour S01E02"}"""), matchRequests.toSet())
        // The match is remembered for the episode; a remembered match that the service no longer has is matched again.
        val key = danmaku!!.buildKey()
        assertEquals("1002", danmaku.matchPrefs.getString(key, null))
        // Replaces the kept match with 999, an episode whose comments the dispatcher answers with
        // 404.
        danmaku.matchPrefs.edit().putString(key, "999").commit()
        matchRequests.clear()
        val player = play("exo", "2")
        awaitDanmaku(player)
        player.finish()
        // The failed 999 load leads to exactly one new match request, and the match is kept again
        // as 1002.
        assertEquals(1, matchRequests.size)
        assertEquals("1002", danmaku.matchPrefs.getString(key, null))
    }

    /** A service address that ends in its API version and a slash reaches the same endpoints. */
    @Test fun aServiceAddressEndingInItsApiVersionAndASlashLoadsTheDanmaku() {
        // Service address /dm/api/v2/ with a slash: awaitDanmaku's checks pass only if the same
        // comment endpoint is reached.
        main.sharedPrefs.edit().putBoolean("danmaku_enabled", true).putString("danmaku_service", server.url("/dm/api/v2/").toString()).commit()
        val player = play("exo", "2")
        awaitDanmaku(player)
        player.finish()
    }

    /**
     * Nothing matches the episode by itself: the player says so, the danmaku button's panel searches the title
     * (更换匹配), the picked work's episode loads and is kept as the user's choice, and 重新加载弹幕 loads that choice again.
     */
    @Test fun withoutAnAutomaticMatchThePanelSearchesAndThePickedEpisodeIsKept() {
        // The dispatcher now answers the match with nothing and opens the search and bangumi
        // paths.
        matched = false
        main.sharedPrefs.edit().putBoolean("danmaku_enabled", true).putString("danmaku_service", server.url("/dm").toString()).commit()
        val player = play("exo", "2")
        val danmaku = player.danmakuManager!!
        val screen = player.window.decorView
        // With no automatic match, the player reports that candidates exist and waits for a
        // choice.
        await(screen, 100) { ShadowToast.getTextOfLatestToast()?.takeIf { it == "找到候选，请选择版本或分集" } }
        // A long press on the danmaku button opens its panel, unlike a plain click.
        first(screen) { it.contentDescription == "弹幕已开启" }!!.performLongClick()
        val panel = await(screen) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.window!!.decorView
        click(find(panel, "更换匹配")!!)
        // Counts requests, not results: a second search for Harbour shows that 更换匹配 searched the
        // title again.
        await(screen, 100) { requests.count { it.startsWith("/dm/api/v2/search/anime?keyword=Harbour") }.takeIf { it == 2 } }
        click(await(screen, 100) { find(panel, "Harbour Lights") })
        click(await(screen, 100) { find(panel, "第2话") })
        await(screen, 100) { find(panel, "已加载 2 条弹幕") }
        // The picked episode's comments show in time order, first before second.
        assertEquals(listOf("first", "second"), danmaku.danmakuView.items.map { (it as DanmakuComment).text })
        assertEquals("1002", danmaku.matchPrefs.getString(danmaku.buildKey(), null))
        // A choice made in the panel is also flagged as manual, under the same key prefixed with
        // "manual:".
        assertTrue(danmaku.matchPrefs.getBoolean("manual:" + danmaku.buildKey(), false))
        click(find(panel, "重新加载弹幕")!!)
        // 重新加载弹幕 fetches episode 1002's comments a second time.
        await(screen, 100) { requests.count { it.startsWith("/dm/api/v2/comment/1002") }.takeIf { it == 2 } }
        await(screen, 100) { find(panel, "已加载 2 条弹幕") }
        // Still one match request: neither the pick nor the reload asks the service to match
        // again.
        assertEquals(1, matchRequests.size)
    }

    /** Waits for the player's danmaku and checks that both comments show, in time order. */
    private fun awaitDanmaku(player: PlayerActivity): DanmakuManager {
        val danmaku = player.danmakuManager!!
        // Stops waiting at any final status, a load or a failure, so a failure reaches the
        // assertion below with its own message instead of timing out.
        await(player.window.decorView, 100) { danmaku.statusText.takeIf { it.startsWith("已加载") || it.startsWith("未能") || it.contains("失败") } }
        assertEquals("已加载 2 条弹幕", danmaku.statusText)
        assertEquals(listOf("first", "second"), danmaku.danmakuView.items.map { (it as DanmakuComment).text })
        return danmaku
    }

    /**
     * The player is still expected to play /lost/missing.mp4 itself, although every request for it
     * gets 404.
     */
    @Test fun anEpisodeThatFailsTheProbeStillReachesThePlayer() {
        // The launch probes the address first; a 404 there leaves the stream as it was handed over.
        play("exo", "正片", "Lost", "/lost/missing.mp4").finish()
    }

    /** Plays part two of the audio list Talks from its title page: the service that it starts, and the audio screen. */
    private fun playTalks(): Pair<org.robolectric.android.controller.ServiceController<AudioPlaybackService>, AudioPlayerActivity> {
        // Talks is opened from the main screen that start() built; no engine pref is involved.
        click(await(main.window.decorView) { find(main.body, "Talks") })
        val detail = await(main.window.decorView) { first(main.body) { it is EpisodeDetailView } as EpisodeDetailView? }
        // Part two of three, scrolled into view as in play().
        click(await(detail) { detail.episodeList.scrollToPosition(detail.episodeAdapter.itemCount - 1); find(detail, "2") })
        // The audio part starts a service, which Robolectric only records; it is built from that
        // intent, created and handed its start command with flags 0 and start id 1.
        val running = Robolectric.buildService(AudioPlaybackService::class.java, await(detail) { shadowOf(main).nextStartedService }).create().startCommand(0, 1)
        // The audio screen is opened by an activity intent recorded after the service's.
        return running to Robolectric.buildActivity(AudioPlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test fun theAudioScreenAndTheMediaSessionMoveThroughAVodAudioList() {
        val (running, screen) = playTalks()
        val service = running.get()
        // A part counts as playing once the service's current line ends with /talk/n.mp3 and its
        // player plays; the state text goes into the timeout message.
        fun awaitTalk(n: Int) = await(screen.window.decorView, 50, { "" + service.currentItem?.line?.url + " " + service.player.isPlaying + " " + service.currentTitle }) { service.takeIf { it.currentItem?.line?.url.orEmpty().endsWith("/talk/$n.mp3") && it.player.isPlaying } }
        awaitTalk(2)
        assertEquals("第2期", screen.titleView.text.toString())
        // The main screen's mini player heads it with the episode's name.
        val mini = main.miniPlayer!!
        await(main.window.decorView, 50, { "" + mini.titleView.text }) { mini.titleView.text.toString().takeIf { it == "第2期" } }
        // On part two of three both neighbours exist, so next and previous both become enabled.
        await(screen.window.decorView, 50) { screen.nextButton.takeIf { it.isEnabled && screen.previousButton.isEnabled } }
        click(screen.nextButton)
        awaitTalk(3)
        await(screen.window.decorView, 50) { screen.titleView.text.toString().takeIf { it == "第3期" } }
        await(main.window.decorView, 50, { "" + mini.titleView.text }) { mini.titleView.text.toString().takeIf { it == "第3期" } }
        // On part three, the last, next must turn disabled.
        assertEquals(false, await(screen.window.decorView, 50) { screen.nextButton.isEnabled.takeIf { !it } })
        // The system's controllers reach the session's callback through its binder, which Robolectric does not carry
        // (MediaControllerCompat's transport controls arrive nowhere here): the callback is called as the system would.
        val controls = service.session.connection.transport
        // Previous from part three returns to part two; next then goes back to three; pause stops
        // the player.
        controls.onSkipToPrevious()
        awaitTalk(2)
        controls.onSkipToNext()
        awaitTalk(3)
        controls.onPause()
        await(screen.window.decorView, 50) { service.takeIf { !it.player.isPlaying } }
        running.destroy()
    }

    /**
     * Changes the speed through the audio screen's menu and checks both the shared playback state
     * and the engine.
     */
    @Test fun theAudioScreensMenuChangesTheSpeedOfAVodItem() {
        val (running, screen) = playTalks()
        val service = running.get()
        await(screen.window.decorView, 50) { service.takeIf { it.player.isPlaying } }
        click(first(screen.window.decorView) { it.contentDescription == "更多播放选项" }!!)
        val menu = await(screen.window.decorView) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        click(find(menu.window!!.decorView, "播放速度")!!)
        val picker = await(screen.window.decorView) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== menu } }
        click(find(picker.window!!.decorView, "1.5×")!!)
        // The chosen speed lands in the playback controller's shared state first; the service's
        // player is then checked to use it.
        await(screen.window.decorView, 50) { PlaybackController.dataHolder.value.speed.takeIf { it == 1.5f } }
        assertEquals(1.5f, service.player.getPlaybackParameters().speed, 0f)
        running.destroy()
    }

    /**
     * The mini player on the main screen shows the title Talks as its subtitle while playing.
     */
    @Test fun theMainScreensMiniPlayerShowsTheTitleAndPausesIt() {
        val (running, screen) = playTalks()
        val service = running.get()
        await(screen.window.decorView, 50) { service.takeIf { it.player.isPlaying } }
        val mini = main.miniPlayer!!
        await(main.window.decorView, 50) { mini.takeIf { it.visibility == View.VISIBLE && it.subtitleView.text.toString() == "Talks" } }
        click(mini.playButton)
        // After the press the subtitle turns to 已暂停 and the service's player stops.
        await(main.window.decorView, 50) { mini.subtitleView.text.toString().takeIf { it == "已暂停" } }
        assertTrue(!service.player.isPlaying)
        running.destroy()
    }

    /** Plays the podcast module's episode Midnight of its show Night Ferry Radio: the discovery page, the service and the audio screen. */
    private fun playMidnight(beforePlay: () -> Unit = {}): Triple<DiscoveryScreen, org.robolectric.android.controller.ServiceController<AudioPlaybackService>, AudioPlayerActivity> {
        // Imports the podcast module and shows its discovery page; the show's card opens its
        // episode list.
        val page = DiscoveryScreen(server, "/pod.js")
        page.click(page.text("Night Ferry Radio"))
        page.click(page.text("Midnight"))
        // Runs after Midnight is tapped but before the service is built, so a test can change
        // settings between opening the show and playing.
        beforePlay()
        // As in playTalks, the recorded service intent is built and started by hand, then the
        // audio screen from the next activity intent.
        val running = Robolectric.buildService(AudioPlaybackService::class.java, page.await { shadowOf(page.activity).nextStartedService }).create().startCommand(0, 1)
        return Triple(page, running, Robolectric.buildActivity(AudioPlayerActivity::class.java, shadowOf(page.activity).nextStartedActivity).setup().get())
    }

    /**
     * Plays Midnight, the second of Dusk, Midnight and Dawn, so next leads to Dawn.
     */
    @Test fun theAudioScreenMovesOnThroughAPodcastModulesEpisodeLine() {
        val (page, running, screen) = playMidnight()
        val service = running.get()
        val mini = page.activity.miniPlayer!!
        // An episode is current once the service plays its /pod/name.mp3 and the mini player's
        // title reads its name.
        fun awaitEpisode(name: String) {
            await(screen.window.decorView, 50, { "" + service.currentItem?.line?.url + " " + service.player.isPlaying + " " + service.currentTitle }) {
                service.takeIf { it.currentItem?.line?.url.orEmpty().endsWith("/pod/$name.mp3") && it.player.isPlaying } }
            await(page.activity.window.decorView, 50, { "" + mini.titleView.text }) { mini.titleView.text.toString().takeIf { it == name } }
        }
        awaitEpisode("Midnight")
        // The next episode of its line is found again through the module, from what the played one recorded.
        click(await(screen.window.decorView, 50) { screen.nextButton.takeIf { it.isEnabled } })
        awaitEpisode("Dawn")
        running.destroy()
    }

    /** The episode heads the audio screen over its show; the mini player's 收听选项 → 停止播放 ends playback. */
    @Test fun theAudioScreenHeadsThePodcastEpisodeAndTheMiniPlayerStopsIt() {
        val (page, running, screen) = playMidnight()
        val decor = screen.window.decorView
        // The description reads 正在收听 while playing and 已暂停 after the play button.
        await(decor, 50) { screen.descriptionView.text.toString().takeIf { it == "正在收听" } }
        assertEquals("Midnight", screen.titleView.text.toString())
        assertEquals("Night Ferry Radio", screen.subtitleView.text.toString())
        click(screen.playButton)
        await(decor, 50) { screen.descriptionView.text.toString().takeIf { it == "已暂停" } }
        val mini = page.activity.miniPlayer!!
        click(first(mini) { it.contentDescription == "收听选项" }!!)
        // The sheet is told apart from other dialogs by holding the title 收听选项.
        val sheet = await(decor) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && find(it.window!!.decorView, "收听选项") != null } }.window!!.decorView
        assertNotNull(find(sheet, "打开收听页面"))
        click(find(sheet, "停止播放")!!)
        // Stopping hides the mini player and the service stops itself.
        await(decor, 50) { mini.takeIf { it.visibility == View.GONE && shadowOf(running.get()).isStoppedBySelf } }
        running.destroy()
        // Once the service is destroyed, the playback controller holds no service.
        assertEquals(null, PlaybackController.service)
    }

    /** With 记录浏览历史 off while the show opened and on when its episode plays, 我的 › 浏览记录 lists the show from the playback. */
    @Test fun aPlayedPodcastEpisodeIsListedInTheBrowseHistory() {
        // History recording is off while the show opens and turned on by beforePlay just before
        // its episode plays.
        val prefs = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0)
        prefs.edit().putBoolean("browse_history_enabled", false).commit()
        val (page, running, screen) = playMidnight { prefs.edit().putBoolean("browse_history_enabled", true).commit() }
        val home = page.activity
        // Waits until the home's state holder lists at least one item recorded from playback.
        await(screen.window.decorView, 50) { home.getStateHolder().items.takeIf { it.isNotEmpty() } }
        click(find(first(home.window.decorView) { it is SegmentedControl }!!, "我的")!!)
        click(await(home.window.decorView) { find(home.body, "浏览记录") })
        // The history page must count one entry and show the show's name.
        await(home.window.decorView) { find(home.body, "最近浏览 · 1")?.let { find(home.body, "Night Ferry Radio") } }
        running.destroy()
    }

    /** What the engine's own address (the media bridge's) serves. */
    private fun served(player: PlayerActivity): String {
        // For mpv, the second element of the last loadfile command; for the embedded engine, its
        // current item's uri.
        val address = when (val engine = player.player) {
            is MpvEngine -> `is`.xyz.mpv.MPVLib.INSTANCE.commands.last { it[0] == "loadfile" }[1]
            else -> (engine as VideoPlayerController).player.currentItem().b.uri.toString()
        }
        // Fetches the address synchronously and returns the body text; for an .mp4 part that is
        // its path on the server.
        return okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(address).build()).execute().use { it.body!!.string() }
    }

    /** Lets the engine play on for seconds, as a device's would. */
    private fun watch(player: PlayerActivity, seconds: Long) {
        // mpv's position is set outright; the embedded engine's moves only with the looper clock.
        if (player.player is MpvEngine) `is`.xyz.mpv.MPVLib.INSTANCE.setPropertyDouble("time-pos", seconds.toDouble())
        else shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds))
    }

    /**
     * Climbs from view to the nearest clickable ancestor, since texts often sit inside clickable
     * rows; fails the test if there is none.
     */
    private fun click(view: View) {
        var target: View? = view
        while (target != null && !target.isClickable) target = target.parent as? View
        assertNotNull("nothing clickable holds $view", target)
        target!!.performClick()
    }

    /** Polls probe while the main looper idles, moving its clock on by step milliseconds each time. */
    private fun <T> await(screen: View, step: Long = 0, state: () -> String = { "" }, probe: () -> T?): T {
        // Gives up after ten seconds of wall time, polling every 20 ms.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Each pass runs the main looper's tasks and moves its clock on by step milliseconds;
            // with step 0 only tasks already due run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step))
            probe()?.let { return it }
            Thread.sleep(20)
        }
        // The timeout message carries the caller's state text and the whole view tree under
        // screen.
        throw AssertionError("timed out; " + state() + " screen:\n" + dump(screen, ""))
    }

    /**
     * Matches the whole text exactly; a view whose text only contains it is passed over.
     */
    private fun find(root: View, text: String): TextView? = first(root) { it is TextView && it.text.toString() == text } as TextView?

    private fun first(root: View, test: (View) -> Boolean): View? {
        // Depth-first in child order: the root first, then each child's subtree, so the first
        // match in layout order wins.
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) first(root.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * One line per view, indented one space per level, with its text in quotes and its content
     * description in brackets.
     */
    private fun dump(view: View, indent: String): String = indent + view.javaClass.simpleName + ((view as? TextView)?.let { " \"" + it.text + "\"" } ?: "") +
        (view.contentDescription?.let { " [$it]" } ?: "") + "\n" +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$indent ") } } ?: "")
}
