package unnamed

import org.robolectric.RuntimeEnvironment
import org.junit.Before
import android.os.Looper
import dev.belsara.app.MainActivity
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class M3uPlaylistTest {
    @Before
    fun keepHomeFeedOnThisMachine() {
        // The home feed's TMDB address points at this machine, where nothing answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit()
    }

    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private val playlist = """
        #EXTM3U url-tvg="http://guide.test/epg.xml"
        #EXTINF:-1 tvg-id="one" group-title="News",Channel One
        http://stream.test/one.m3u8
        #EXTINF:-1 tvg-id="two" group-title="Sports",Channel Two
        http://stream.test/two.m3u8
    """.trimIndent()

    private fun texts(view: android.view.View): String = when (view) {
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        is android.widget.TextView -> view.text.toString()
        else -> ""
    }

    /** The live import panel fetches the link, stores the source and the catalogue lists its channels. */
    @Test
    fun addPlaylistFromUrlLoadsChannels() {
        server.enqueue(MockResponse().setBody(playlist))
        server.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.startBackgroundTask(true)
        val panel = activity.importPanel!!
        val url = server.url("/live/list.m3u").toString()
        panel.draft.url = url
        panel.ready = true
        panel.submit()
        val deadline = System.currentTimeMillis() + 20_000
        // The panel shows its result once the import job ends.
        while (panel.resultContainer.childCount == 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            if (System.currentTimeMillis() > deadline) fail("import did not finish")
        }
        assertEquals("imported: " + texts(panel.resultContainer), 1, activity.m3uStore.sources.size)
        assertEquals("/live/list.m3u", server.takeRequest().path)
        val source = activity.m3uStore.sources.single() as M3uSource
        assertEquals(url, source.url)
        assertEquals(listOf("News", "Sports"), source.groups)
        assertEquals("http://guide.test/epg.xml", source.playlistGuideUrl)
        val snapshot = runBlocking { activity.getCatalogue().loadCatalogue() }
        assertEquals(listOf("Channel One", "Channel Two"), snapshot.channels.map { (it as M3uChannelRef).channel.name })
        assertEquals("http://stream.test/one.m3u8", (snapshot.channels[0] as M3uChannelRef).channel.channels[0].url)
    }

    /** "更新频道" downloads the playlist again under the same id; "移除" drops the source. */
    @Test
    fun updateAndRemoveThroughSourceMenu() {
        server.enqueue(MockResponse().setBody(playlist + "\n#EXTINF:-1 group-title=\"News\",Channel Three\nhttp://stream.test/three.m3u8\n"))
        server.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val source = activity.m3uStore.createSource(playlist, server.url("/list.m3u").toString(), "Mine", null)
        var done = 0
        activity.startFetch("正在更新频道", ActivityActionJob(activity, source, null, 0.toByte()),
            PlaylistImportHandler(activity, source, Task { done++ }, 0.toByte()))
        val deadline = System.currentTimeMillis() + 20_000
        while (done == 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            if (System.currentTimeMillis() > deadline) fail("update did not finish")
        }
        val updated = activity.m3uStore.sources.single() as M3uSource
        assertEquals(source.id, updated.id)
        assertEquals("Mine", updated.title)
        assertEquals(3, updated.count)
        assertEquals("已更新 3 个频道", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        PlaylistImportHandler(activity, updated, Task { done++ }, 1.toByte()).invoke(1)
        assertEquals(1, activity.m3uStore.sources.size)
        PlaylistImportHandler(activity, updated, Task { done++ }, 1.toByte()).invoke(0)
        assertTrue(activity.m3uStore.sources.isEmpty())
        assertEquals(2, done)
    }

    /** A source is kept across a new store on the same directory, and the user agent reaches every line. */
    @Test
    fun storedSourceReloadsWithUserAgent() {
        val dir = File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "m3u-reload")
        val store = PlaylistSourceStore(dir)
        val saved = store.createSource(playlist, "http://host.test/path/my-list.m3u", "", null)
        assertEquals("my-list", saved.title)
        store.saveAll(ArrayList(listOf(M3uSource.copy(saved, "Agent/1", null, null, false, 0x8c0))))
        val reopened = PlaylistSourceStore(dir)
        val channels = reopened.loadChannels(reopened.sources.single())
        assertEquals(2, channels.size)
        assertEquals("Agent/1", channels[1].channels[0].headers["User-Agent"])
    }

    /** Bad ids are refused and a removed source can't be updated through its id. */
    @Test
    fun createSourceRejectsBadOrRemovedIds() {
        val store = PlaylistSourceStore(File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "m3u-bad"))
        try {
            store.createSource(playlist, "", "t", "../../etc")
            fail()
        } catch (e: IllegalArgumentException) {
        }
        try {
            store.createSource(playlist, "", "t", "0123456789abcdef01234567")
            fail()
        } catch (e: IllegalStateException) {
        }
        assertTrue(store.sources.isEmpty())
    }
}
