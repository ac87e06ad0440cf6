/*
 * Checks TMDB details and the film "查找片源" flow. In `start`, the test saves the mock server's "/3/"
 * address and key "k1" under the settings keys, then builds the catalog from that activity. The
 * detail tests queue one reply per call. The UI tests route every request through a dispatcher and
 * drive real screens. The UI helpers share one pattern: `await` idles the main looper and polls
 * until a probe returns non-null. `shown` uses it to find a visible text in the topmost open
 * dialog, then in the activity. `click` presses that text's nearest clickable ancestor.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dev.belsara.app.MainActivity
import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** TMDB details, read from the address and key that the TMDB settings save; a film's 查找片源 through the source chooser. */
@RunWith(RobolectricTestRunner::class)
class TmdbDetailsTest {
    private val server = MockWebServer()
    private lateinit var catalog: AppDependencies

    /**
     * The reply includes an untitled season 1, a person among the recommendations and logos in two
     * languages. The asserts in the first test check how each of these is mapped.
     */
    private val details = """{"id":42,"name":"The Show","original_name":"Show","overview":"About it","poster_path":"/p.jpg",
        "first_air_date":"2020-01-02","vote_average":7.5,"genres":[{"id":1,"name":"剧情"}],"episode_run_time":[45],
        "seasons":[{"season_number":0,"name":"特别篇"},{"season_number":1,"name":""}],
        "credits":{"cast":[{"name":"Ann","character":"Lead","profile_path":"/a.jpg"}]},
        "recommendations":{"results":[{"id":7,"media_type":"movie","title":"Other"},{"id":8,"media_type":"person","name":"Nobody"}]},
        "external_ids":{"imdb_id":"tt0042"},"images":{"logos":[{"iso_639_1":"en","file_path":"/en.png"},{"iso_639_1":"zh","file_path":"/zh.png"}]}}"""

    @Before fun start() {
        server.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        // The activity is only created, not set up, so it serves here just as a context for
        // preferences. The address is saved before the catalog is built from it.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString("tmdb_url", server.url("/3/").toString()).putString("tmdb_key", "k1").commit()
        catalog = AppDependencies(activity)
    }

    @After fun stop() = server.shutdown()

    @Test fun detailsComeFromTheConfiguredServerAndAreCached() = runBlocking {
        server.enqueue(MockResponse().setBody(details))
        val title = catalog.fetchDetails("tv", 42L)
        val request = server.takeRequest().requestUrl!!
        assertEquals("/3/tv/42", request.encodedPath)
        assertEquals("k1", request.queryParameter("api_key"))
        assertEquals("The Show", title.title)
        // Season 0 keeps its given name, while season 1, which has an empty name, gets a numbered
        // label.
        assertEquals(listOf("特别篇", "第 1 季"), title.seasons.map { (it as Category).name })
        assertEquals(45, title.runtime)
        // The recommendation with media_type "person" is left out, so only the movie remains.
        assertEquals(listOf("Other"), title.recommendations.map { (it as CatalogTitle).title })
        assertEquals("/zh.png", title.logoPath)
        // The stored reply answers the same request again without the server.
        assertEquals("The Show", catalog.fetchDetails("tv", 42L).title)
        assertEquals(1, server.requestCount)
    }

    @Test fun rejectedKeyFailsWithItsStatus() = runBlocking {
        // The 401 reply has a JSON body, so the failure must come from the status code and not
        // from parsing.
        server.enqueue(MockResponse().setResponseCode(401).setBody("{}"))
        try {
            catalog.fetchDetails("movie", 1L)
            fail("a 401 reply must fail")
        } catch (e: HttpStatusException) {
            assertEquals(401, e.statusCode)
        }
    }

    @Test fun findSourcesLooksTheFilmUpInTheChosenInterfaceAndPlaysIt() {
        val activity = findSources(withSource = true)
        shown(activity, "选择内容源")
        click(shown(activity, "Test VOD"))
        // The interface answers the search for the film's title only, with its line.
        click(shown(activity, "Fight Club"))
        shown(activity, "lineA")
        // The episode list is scrolled to its end so the "正片" row is laid out and counts as shown
        // when `shown` searches for it.
        val detail = find(activity.body) { it is EpisodeDetailView } as EpisodeDetailView
        detail.episodeList.scrollToPosition(detail.episodeAdapter.itemCount - 1)
        click(shown(activity, "正片"))
        val intent = await { shadowOf(activity).nextStartedActivity }
        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        // The check passes only once the player's source is the mock MP4 address and its player
        // has not been released.
        await { player.takeIf { it.currentSource?.url == server.url("/v/fc.mp4").toString() && it.player?.isReleased == false } }
    }

    @Test fun findSourcesWithoutSourcesSaysSoAndBackKeepsTheHomeHeader() {
        val activity = findSources(withSource = false)
        shown(activity, "还没有可用的内容源")
        click(shown(activity, "知道了"))
        click(find(activity.window.decorView) { it.contentDescription == "返回" }!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("发现", activity.currentTitle)
    }

    /** A film of the TMDB home feed (with a VOD interface that holds it, added and the TMDB home chosen again); its 查找片源 pressed. */
    private fun findSources(withSource: Boolean): MainActivity {
        // In a raw string `${'$'}` yields a literal dollar sign, so the play URL is the episode
        // name, a '$', then the media address.
        val film = """{"vod_id":"7","vod_name":"Fight Club","vod_pic":"","vod_play_from":"lineA","vod_play_url":"正片${'$'}${server.url("/v/fc.mp4")}"}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // Branch order matters: the exact "/3/movie/550" details path must match before
                // the broader "/3/" prefix, which answers feed and search calls with a one-film
                // list.
                return when {
                    url.encodedPath == "/3/movie/550" -> MockResponse().setBody("""{"id":550,"title":"Fight Club","overview":"About it","release_date":"1999-10-15"}""")
                    url.encodedPath.startsWith("/3/") -> MockResponse().setBody("""{"page":1,"total_pages":1,"results":[{"id":550,"media_type":"movie","title":"Fight Club"}]}""")
                    url.encodedPath == "/v/fc.mp4" -> MockResponse().setHeader("Content-Type", "video/mp4").setBody("media-bytes")
                    // Both the VOD detail lookup by id 7 and the search by the film's title return
                    // the same film. Any other VOD call gets one category and an empty list.
                    url.queryParameter("ids") == "7" || url.queryParameter("wd") == "Fight Club" -> MockResponse().setBody("""{"code":1,"page":1,"pagecount":1,"list":[$film]}""")
                    else -> MockResponse().setBody("""{"code":1,"page":1,"pagecount":1,"class":[{"type_id":1,"type_name":"电影"}],"list":[]}""")
                }
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (withSource) {
            val result = importThroughPanel(activity, link = server.url("/api.php").toString(), type = "VOD 接口", name = "Test VOD")
            assertTrue(result, result.startsWith("已导入 1 个内容源"))
            // After the import, the test switches the home feed back to TMDB through settings, so
            // that the film comes from TMDB again.
            click(await { find(activity.window.decorView) { it.contentDescription == "设置" } })
            click(await { find(activity.body) { it.tag == "发现页来源" } })
            click(shown(activity, "TMDB 影视资料"))
        }
        click(shown(activity, "Fight Club"))
        click(shown(activity, "查找片源"))
        return activity
    }

    /**
     * For example, a probe that first returns non-null on the third round returns after about 40
     * ms of sleeping. If it never does within 20 s of wall time, the helper throws AssertionError.
     */
    private fun <T> await(probe: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** A shown text (its first line, after an icon) on the screen or its topmost sheet. */
    private fun shown(activity: MainActivity, text: String): View = await {
        (ShadowDialog.getShownDialogs().filter(Dialog::isShowing).reversed().map { it.window!!.decorView } + activity.window.decorView)
            .firstNotNullOfOrNull { root -> find(root) { it is TextView && it.isShown && it.text.toString().substringBefore('\n').trimStart('\uFFFC') == text } }
    }

    private fun click(view: View) {
        var target: View? = view
        // Labels often sit inside a clickable row, so the click goes to the closest clickable
        // view, starting at the label itself.
        while (!target!!.isClickable) target = target.parent as View
        target.performClick()
    }

    /**
     * Depth-first and pre-order: the root is tested before its children, and children in index
     * order. Null means nothing in the tree matched.
     */
    private fun find(root: View, test: (View) -> Boolean): View? {
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return null
    }
}
