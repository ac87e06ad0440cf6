package unnamed

import android.content.Context
import dev.belsara.app.MainActivity
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** TMDB details, read from the address and key that the TMDB settings save. */
@RunWith(RobolectricTestRunner::class)
class TmdbDetailsTest {
    private val server = MockWebServer()
    private lateinit var catalog: AppDependencies

    private val details = """{"id":42,"name":"The Show","original_name":"Show","overview":"About it","poster_path":"/p.jpg",
        "first_air_date":"2020-01-02","vote_average":7.5,"genres":[{"id":1,"name":"剧情"}],"episode_run_time":[45],
        "seasons":[{"season_number":0,"name":"特别篇"},{"season_number":1,"name":""}],
        "credits":{"cast":[{"name":"Ann","character":"Lead","profile_path":"/a.jpg"}]},
        "recommendations":{"results":[{"id":7,"media_type":"movie","title":"Other"},{"id":8,"media_type":"person","name":"Nobody"}]},
        "external_ids":{"imdb_id":"tt0042"},"images":{"logos":[{"iso_639_1":"en","file_path":"/en.png"},{"iso_639_1":"zh","file_path":"/zh.png"}]}}"""

    @Before fun start() {
        server.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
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
        assertEquals(listOf("特别篇", "第 1 季"), title.seasons.map { (it as Category).name })
        assertEquals(45, title.runtime)
        assertEquals(listOf("Other"), title.recommendations.map { (it as CatalogTitle).title })
        assertEquals("/zh.png", title.logoPath)
        // The stored reply answers the same request again without the server.
        assertEquals("The Show", catalog.fetchDetails("tv", 42L).title)
        assertEquals(1, server.requestCount)
    }

    @Test fun rejectedKeyFailsWithItsStatus() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(401).setBody("{}"))
        try {
            catalog.fetchDetails("movie", 1L)
            fail("a 401 reply must fail")
        } catch (e: HttpStatusException) {
            assertEquals(401, e.statusCode)
        }
    }
}
