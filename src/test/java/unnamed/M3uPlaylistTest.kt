/*
 * Tests for stored M3U playlist sources, reached three ways: through the import panel, through the
 * settings menu of a live subscription, and through PlaylistSourceStore directly on a directory
 * under the app's files. A MockWebServer field serves playlists and stream lines; each test sets
 * its responses or dispatcher and then starts it, and @After shuts it down. JUnit builds a fresh
 * instance for each test, so each test gets its own server. The texts helper flattens a view tree
 * to its shown text for assertions on sheets.
 */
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

/**
 * In paused looper mode, main-thread tasks run only when the test idles the looper, which is why
 * the LiveScreen helpers idle it while waiting.
 */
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

    /**
     * The header's url-tvg gives the guide address, and the two channels fall in the groups News
     * and Sports; trimIndent removes the shared indentation so each line starts at column zero.
     */
    private val playlist = """
        #EXTM3U url-tvg="http://guide.test/epg.xml"
        #EXTINF:-1 tvg-id="one" group-title="News",Channel One
        http://stream.test/one.m3u8
        #EXTINF:-1 tvg-id="two" group-title="Sports",Channel Two
        http://stream.test/two.m3u8
    """.trimIndent()

    /**
     * Joins the text of every TextView under view with spaces, depth-first; views that are neither
     * groups nor text add an empty string.
     */
    private fun texts(view: android.view.View): String = when (view) {
        is android.view.ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        is android.widget.TextView -> view.text.toString()
        else -> ""
    }

    /** The live import panel fetches the link, stores the source and the catalogue lists its channels. */
    @Test
    fun addPlaylistFromUrlLoadsChannels() {
        // Only one response is queued, so only the first request to the server gets the playlist.
        server.enqueue(MockResponse().setBody(playlist))
        server.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val url = server.url("/live/list.m3u").toString()
        val result = importThroughPanel(activity, link = url, live = true)
        assertEquals("imported: $result", 1, activity.m3uStore.sources.size)
        // takeRequest returns the first request recorded, which must be the import's fetch of the
        // link.
        assertEquals("/live/list.m3u", server.takeRequest().path)
        val source = activity.m3uStore.sources.single() as M3uSource
        assertEquals(url, source.url)
        // Without a name of its own or a typed one, the playlist is named after its address.
        assertEquals("list", source.title)
        // The groups are expected in the order they first appear in the file.
        assertEquals(listOf("News", "Sports"), source.groups)
        assertEquals("http://guide.test/epg.xml", source.playlistGuideUrl)
        val snapshot = runBlocking { activity.getCatalogue().loadCatalogue() }
        assertEquals(listOf("Channel One", "Channel Two"), snapshot.channels.map { (it as M3uChannelRef).channel.name })
        assertEquals("http://stream.test/one.m3u8", (snapshot.channels[0] as M3uChannelRef).channel.channels[0].url)
    }

    /**
     * 设置 → 内容源 → 直播订阅 → 管理: "更新频道" downloads the playlist again under the same id,
     * "在发现页浏览" shows its channels, "线路检测" asks each line and "移除内容源" drops it.
     */
    @Test
    fun updateAndRemoveThroughSourceMenu() {
        // Builds a playlist of one group, News, in which each channel Name plays from /Name.m3u8
        // on this server.
        fun list(vararg names: String) = "#EXTM3U\n" + names.joinToString("") { "#EXTINF:-1 group-title=\"News\",Channel $it\n${server.url("/$it.m3u8")}\n" }
        // The served list has three channels while the stored source has two, so an update reports
        // 3; only /One.m3u8 answers, so the line check reports One as working and Two as HTTP 404.
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = when (request.path) {
                "/list.m3u" -> MockResponse().setBody(list("One", "Two", "Three"))
                "/One.m3u8" -> MockResponse().setBody("#EXTM3U")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        val activity = LiveScreen.start()
        val source = activity.m3uStore.createSource(list("One", "Two"), server.url("/list.m3u").toString(), "Mine", null)
        // Reopens the settings path before each choice, so every menu action starts from the
        // subscription page.
        fun menu(choice: String) {
            LiveScreen.openSources(activity, "直播订阅")
            LiveScreen.tap(activity.body, "管理 Mine")
            LiveScreen.choose(choice)
        }
        menu("更新频道")
        // Waits for any toast with the update prefix before checking its full text, since the
        // update finishes later.
        LiveScreen.await { org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith("已更新") } }
        assertEquals("已更新 3 个频道", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val updated = activity.m3uStore.sources.single() as M3uSource
        // The update keeps the source's id and title and only changes its channel count, from 2 to
        // 3.
        assertEquals(listOf(source.id, "Mine", 3), listOf(updated.id, updated.title, updated.count))
        menu("在发现页浏览")
        // The third row lies below the bars until the list is scrolled.
        LiveScreen.await { (LiveScreen.first(activity.body) { it is androidx.recyclerview.widget.RecyclerView && it.isShown } as androidx.recyclerview.widget.RecyclerView?)?.scrollToPosition(2); LiveScreen.find(activity.body, "Channel Three") }
        menu("线路检测")
        LiveScreen.choose("News")
        LiveScreen.choose("抽查本组前 20 条线路")
        // The report sheet's title carries the number of lines checked, 3, for the News group.
        val report = LiveScreen.await { LiveScreen.sheet("线路检测 · 3 条") }
        // The flattened text is also the failure message, so a failing run shows what the sheet
        // listed.
        assertTrue(texts(report), texts(report).contains("Channel One 可用") && texts(report).contains("Channel Two HTTP 404"))
        menu("移除内容源")
        LiveScreen.choose("移除")
        // takeIf turns false into null, so await keeps polling until the store has no sources.
        LiveScreen.await { activity.m3uStore.sources.isEmpty().takeIf { it } }
    }

    /** A source is kept across a new store on the same directory, and the user agent reaches every line. */
    @Test
    fun storedSourceReloadsWithUserAgent() {
        val dir = File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "m3u-reload")
        val store = PlaylistSourceStore(dir)
        // With an empty title, the name comes from the address's last path segment without its
        // extension: my-list.m3u gives my-list.
        val saved = store.createSource(playlist, "http://host.test/path/my-list.m3u", "", null)
        assertEquals("my-list", saved.title)
        store.saveAll(ArrayList(listOf(M3uSource.copy(saved, "Agent/1", null, null, false, 0x8c0))))
        // A second store on the same directory has to read the source back from disk, not from the
        // first store's memory.
        val reopened = PlaylistSourceStore(dir)
        val channels = reopened.loadChannels(reopened.sources.single())
        assertEquals(2, channels.size)
        // The second channel's first line carries the stored user agent as a User-Agent header.
        assertEquals("Agent/1", channels[1].channels[0].headers["User-Agent"])
    }

    /** Bad ids are refused and a removed source can't be updated through its id. */
    @Test
    fun createSourceRejectsBadOrRemovedIds() {
        val store = PlaylistSourceStore(File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "m3u-bad"))
        try {
            // An id that climbs out of the directory is refused with IllegalArgumentException.
            store.createSource(playlist, "", "t", "../../etc")
            fail()
        } catch (e: IllegalArgumentException) {
        }
        try {
            // A well-formed id that names no stored source is refused with IllegalStateException,
            // so an id cannot bring back a removed source.
            store.createSource(playlist, "", "t", "0123456789abcdef01234567")
            fail()
        } catch (e: IllegalStateException) {
        }
        // Neither refused call left a source behind.
        assertTrue(store.sources.isEmpty())
    }
}
