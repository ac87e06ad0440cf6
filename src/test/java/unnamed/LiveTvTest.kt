package unnamed

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import dev.belsara.app.MainActivity
import dev.belsara.app.PlayerActivity
import dev.belsara.app.PlayerScreensTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The live pages reached from the settings: "打开直播频道" on the 直播订阅 page. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LiveTvTest {
    @Test
    fun openLiveChannelsShowsTheChannels() {
        val activity = LiveScreen.start()
        LiveScreen.addPlaylist(activity, "#EXTM3U\n#EXTINF:-1 group-title=\"News\",Channel One\nhttp://stream.test/one.m3u8\n", "http://localhost:9/list.m3u")
        LiveScreen.openSources(activity, "直播订阅")
        LiveScreen.tap(activity.window.decorView, "打开直播频道")
        LiveScreen.await { LiveScreen.find(activity.body, "Channel One") }
        assertNotNull(LiveScreen.first(activity.body) { it is ChannelListView })
    }

    /** In the live player, 播放设置 → 播放线路 lists the channel's lines; the one picked plays. */
    @Test
    fun theLinePickerPlaysThePickedLineOfTheChannel() = withServer { server ->
        val player = playLive(server)
        LiveScreen.tap(player.window.decorView, "播放设置")
        LiveScreen.choose("播放线路")
        LiveScreen.choose("Line B")
        LiveScreen.await { player.currentSource?.url?.takeIf { it.endsWith("/b.m3u8") } }
    }

    /** A locked player shows its unlock button on each tap, for three seconds after the last one. */
    @Test
    fun theUnlockButtonStaysThreeSecondsAfterTheLastTap() = withServer { server ->
        val player = playLive(server)
        LiveScreen.tap(player.window.decorView, "锁定播放器")
        val unlock = player.chrome!!.unlockButton
        val video = LiveScreen.first(player.window.decorView) { it is GestureOverlay }!!
        video.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        video.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, unlock.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(View.GONE, unlock.visibility)
    }

    /** A line that shows no picture within 12 s gives way to the channel's next line. */
    @Test @Config(shadows = [PlayerScreensTest.ShadowSurfaceViewWithSurface::class])
    fun aLineThatShowsNoPictureGivesWayToTheNextLine() = withServer { server ->
        val player = playLive(server)
        LiveScreen.await { player.player }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertTrue(player.currentSource!!.url.endsWith("/a.m3u8"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        LiveScreen.await { player.currentSource?.url?.takeIf { it.endsWith("/b.m3u8") } }
    }

    private fun withServer(test: (okhttp3.mockwebserver.MockWebServer) -> Any?) {
        val server = okhttp3.mockwebserver.MockWebServer()
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = okhttp3.mockwebserver.MockResponse().setBody("#EXTM3U")
        }
        server.start()
        try { test(server) } finally { server.shutdown() }
    }

    /** Channel One, of two lines, played from the live channels page in the player that its tap starts. */
    private fun playLive(server: okhttp3.mockwebserver.MockWebServer): PlayerActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("player_engine", "mpv").commit()
        val activity = LiveScreen.start()
        LiveScreen.addPlaylist(activity, "#EXTM3U\n" + listOf("a", "b").joinToString("") {
            "#EXTINF:-1 tvg-id=\"one\" source-name=\"Line ${it.uppercase()}\",Channel One\n${server.url("/$it.m3u8")}\n" }, server.url("/list.m3u").toString())
        LiveScreen.openSources(activity, "直播订阅")
        LiveScreen.tap(activity.window.decorView, "打开直播频道")
        LiveScreen.tap(activity.body, "Channel One")
        val player = Robolectric.buildActivity(PlayerActivity::class.java, LiveScreen.await { shadowOf(activity).nextStartedActivity }).setup().get()
        LiveScreen.await { player.currentSource?.url?.takeIf { it.endsWith("/a.m3u8") } }
        return player
    }
}

/** Drives the main screen as a user does: views found by their text and tapped, with the main looper idling. */
object LiveScreen {
    private var screen: MainActivity? = null

    /** The main screen, its home feed pointed at this machine where nothing answers. */
    @JvmStatic
    fun start(): MainActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { screen = it }
    }

    /** Adds a playlist got from url, as the existing tests do (the import panel is another issue's). */
    @JvmStatic
    fun addPlaylist(activity: MainActivity, text: String, url: String): M3uSource = activity.m3uStore.createSource(text, url, "Live", null)

    /** 设置 → 内容源 → the row named page. */
    @JvmStatic
    fun openSources(activity: MainActivity, page: String) {
        activity.showSettingsPanel()
        tap(activity.body, "内容源")
        tap(activity.body, page)
    }

    @JvmStatic
    fun <T> await(probe: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            probe()?.let { return it }
            Thread.sleep(20)
        }
        val windows = listOfNotNull(screen?.window) + ShadowDialog.getShownDialogs().filter(Dialog::isShowing).map { it.window!! }
        throw AssertionError("timed out; windows:\n" + windows.joinToString("\n") { dump(it.decorView) })
    }

    /** The view whose text or description is text (or starts with it, followed by a second line). */
    @JvmStatic
    fun find(root: View, text: String): View? = first(root) {
        val shown = (it as? TextView)?.text?.toString()
        shown == text || shown?.startsWith(text + "\n") == true || it.contentDescription?.toString() == text
    }

    @JvmStatic
    fun first(root: View, test: (View) -> Boolean): View? {
        if (root.visibility != View.VISIBLE) return null
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) first(root.getChildAt(i), test)?.let { return it }
        return null
    }

    /** Waits for the view named text under root and taps it (or the clickable view that holds it). */
    @JvmStatic
    fun tap(root: View, text: String) {
        var target: View? = await { find(root, text) }
        while (target != null && !target.isClickable) target = target.parent as? View
        assertNotNull("nothing clickable holds $text", target)
        target!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The newest open sheet or dialog that shows text. */
    @JvmStatic
    fun sheet(text: String): View? = ShadowDialog.getShownDialogs().reversed().filter(Dialog::isShowing)
        .map { it.window!!.decorView }.firstOrNull { find(it, text) != null }

    /** Taps the row label of the open sheet that lists it. */
    @JvmStatic
    fun choose(label: String) = tap(await { sheet(label) }, label)

    /** Types text into the field whose hint is hint, in the open sheet that has it. */
    @JvmStatic
    fun type(hint: String, text: String) {
        val field = first(await { ShadowDialog.getShownDialogs().reversed().filter(Dialog::isShowing).map { it.window!!.decorView }
            .firstOrNull { v -> first(v) { it is EditText && it.hint?.toString() == hint } != null } }) { it is EditText && it.hint?.toString() == hint }
        (field as EditText).setText(text)
    }

    @JvmStatic
    fun gzip(text: String): okio.Buffer {
        val bytes = java.io.ByteArrayOutputStream()
        java.util.zip.GZIPOutputStream(bytes).use { it.write(text.toByteArray()) }
        return okio.Buffer().write(bytes.toByteArray())
    }

    private fun dump(view: View, indent: String = ""): String = indent + view.javaClass.simpleName +
        ((view as? TextView)?.let { " \"" + it.text + "\"" } ?: "") + (view.contentDescription?.let { " [$it]" } ?: "") + "\n" +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$indent ") } } ?: "")
}
