/*
 * Checks JS source modules that run in QuickJS through ModuleManager. The tests cover import,
 * catalogue pages, configure and detail hooks, the HTML and crypto libraries, recovery of the
 * index, and refusal of broken scripts. Each script calls BelsaRa.define with a manifest whose
 * modules name top-level functions. fetchPage runs the named function and turns the returned
 * objects into MediaEntry items. Some tests drive ModuleManager directly over a TemporaryFolder;
 * others go through DiscoveryScreen or MainActivity, with MockWebServer serving both the script
 * and its feed.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import dev.belsara.app.AudioPlaybackService
import dev.belsara.app.MainActivity
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A JS source module: imported through ModuleManager, its catalogue run in QuickJS. */
@RunWith(RobolectricTestRunner::class)
class ScriptModuleTest {
    /**
     * Each test gets an empty root of its own, so ModuleManager finds no modules left by other
     * tests.
     */
    @get:Rule val folder = TemporaryFolder()
    private val server = MockWebServer()

    @After fun stop() = server.shutdown()

    /**
     * The base URL sends the script's request to the MockWebServer. loadLatest passes page as a
     * query parameter, parses the JSON array, stores its length under count, and maps name to
     * title and url to link.
     */
    private fun script(base: String) = """
        BelsaRa.define({
          id: 'test.shows', title: 'Shows', version: '1.0.0',
          modules: [{ id: 'latest', title: 'Latest', functionName: 'loadLatest' }],
        });
        async function loadLatest(params) {
          const res = await Widget.http.get('${base}list', { params: { page: String(params.page) } });
          const data = JSON.parse(res.data);
          Widget.storage.set('count', String(data.length));
          return data.map(x => ({ id: x.id, title: x.name, type: 'url', link: x.url }));
        }
    """.trimIndent()

    @Test fun importedModuleLoadsItsCatalogueThroughQuickJs() = runBlocking {
        // One queued reply with two items, which the script maps to First and Second; its length
        // of 2 is also what ends up in storage.
        server.enqueue(MockResponse().setBody("""[{"id":"a1","name":"First","url":"https://v.test/a1"},{"id":"a2","name":"Second","url":"https://v.test/a2"}]"""))
        server.start()
        val manager = ModuleManager(folder.root)
        val holder = manager.importScript(script(server.url("/").toString()), "")
        assertEquals("test.shows", holder.manifest.id)
        // Page 1 reaches the script as params.page, which it sends as ?page=1; the recorded
        // request checks this below.
        val page = manager.fetchPage("test.shows", holder.manifest.modules.first(), emptyMap(), 1, 0, true)
        val items = page.items.map { (it as MediaEntry).title }
        assertEquals(listOf("First", "Second"), items)
        assertEquals("/list?page=1", server.takeRequest().path)
        // The script's storage call reached the module's own storage.
        assertEquals("2", manager.storage.get("test.shows").get("count")?.toString())
        // A second manager on the same folder finds the installed module again.
        assertEquals(listOf("test.shows"), ModuleManager(folder.root).listModules().map { it.manifest.id })
    }

    /**
     * The manifest declares no modules of its own; configure builds them from the saved config.
     * Saving region jp over the declared default us before refreshModule makes the only module's
     * title Region jp.
     */
    @Test fun configuredModuleGetsItsCatalogueAndDetailFromTheScript() = runBlocking {
        val manager = ModuleManager(folder.root)
        manager.importScript("""
            BelsaRa.define({
              id: 'test.conf', title: 'Conf', version: '1.0.0',
              globalParams: [{ name: 'region', title: 'Region', type: 'input', value: 'us' }],
              configure: function (config) { return { modules: [{ id: 'r', title: 'Region ' + config.region, functionName: 'loadRegion' }] }; },
              detail: function (id) { return [{ id: id, title: 'Detail ' + id, videoUrl: 'https://v.test/' + id + '.mp4' }]; },
            });
            function loadRegion() { return []; }
        """.trimIndent(), "")
        // Until configure has run the module shows no catalogue.
        assertTrue(manager.getModule("test.conf").manifest.modules.isEmpty())
        manager.saveModuleConfig("test.conf", mapOf("region" to "jp"))
        val refreshed = manager.refreshModule("test.conf")
        assertEquals(listOf("Region jp"), refreshed.manifest.modules.map { it.title })
        // An entry parsed from just an id and a title is enough: fetchDetail passes id x1 to the
        // script's detail function, which builds both the title and the video URL from it;
        // single() also checks that exactly one result comes back.
        val entry = MediaEntry.parseItems(org.json.JSONArray("""[{"id":"x1","title":"X"}]"""))[0]
        val detail = manager.fetchDetail("test.conf", entry, false).single()
        assertEquals("Detail x1", detail.title)
        assertEquals("https://v.test/x1.mp4", detail.videoUrl)
    }

    @Test fun htmlParserAndCryptoLibraryLoadOnFirstUse() = runBlocking {
        val manager = ModuleManager(folder.root)
        // Kotlin raw strings have no escapes, so ${'$'} puts a literal $ into the script as the
        // variable name for the loaded HTML. Widget.html.load, cheerio and CryptoJS are all used
        // as globals with no import.
        manager.importScript("""
            BelsaRa.define({ id: 'test.libs', title: 'Libs', version: '1.0.0', modules: [{ id: 'l', title: 'L', functionName: 'loadLibs' }] });
            function loadLibs() {
              const ${'$'} = Widget.html.load('<ul><li>a</li><li>b</li></ul>');
              const page = cheerio.load('<p class="x">hi <b>there</b></p>');
              const key = CryptoJS.enc.Hex.parse('000102030405060708090a0b0c0d0e0f'), iv = CryptoJS.enc.Hex.parse('0f0e0d0c0b0a09080706050403020100');
              const sealed = CryptoJS.AES.encrypt('secret text', key, { iv: iv }), locked = CryptoJS.AES.encrypt('Harbour', 'pass').toString();
              return [String(${'$'}('li').length), ${'$'}('li').map((i, e) => ${'$'}(e).text()).get().join(','), page('p.x').text(),
                CryptoJS.MD5('abc').toString(), sealed.ciphertext.toString(CryptoJS.enc.Base64),
                CryptoJS.AES.decrypt(sealed.toString(), key, { iv: iv }).toString(CryptoJS.enc.Utf8),
                // A passphrase takes a random salt, so the same text seals differently each time.
                CryptoJS.AES.decrypt(locked, 'pass').toString(CryptoJS.enc.Utf8), String(locked != CryptoJS.AES.encrypt('Harbour', 'pass').toString()),
                String(CryptoJS.lib.WordArray.random(16).sigBytes)]
                .map((t, i) => ({ id: 'r' + i, title: t, type: 'url', link: 'https://v.test/' + i }));
            }
        """.trimIndent(), "")
        val module = manager.getModule("test.libs").manifest.modules.first()
        val titles = manager.fetchPage("test.libs", module, emptyMap(), 1, 0, true).items.map { (it as MediaEntry).title }
        // The JVM computes the expected ciphertext on its own. Key bytes 0 to 15 and IV bytes 15
        // down to 0 match the hex strings the script parses, and CryptoJS's default CBC mode with
        // PKCS7 padding gives the same bytes as PKCS5Padding on 16-byte blocks.
        val aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.spec.SecretKeySpec(ByteArray(16) { it.toByte() }, "AES"),
                javax.crypto.spec.IvParameterSpec(ByteArray(16) { (15 - it).toByte() }))
        }.doFinal("secret text".toByteArray())
        val expected = java.util.Base64.getEncoder().encodeToString(aes)
        // The titles keep the order of the script's array: li count, li texts, the p text, the MD5
        // hex, the AES Base64, the keyed decrypt, the passphrase decrypt, the check that two
        // passphrase seals differ, and the random word array's sigBytes.
        assertEquals(listOf("2", "a,b", "hi there", "9098b617171e5464c43a69093fed6963", expected, "secret text", "Harbour", "true", "16"), titles)
    }

    /**
     * The dispatcher picks by encoded path, serving the radio script and a short audio body; the
     * station's detail sets isLive and isAudio, and the test then expects a started service it can
     * run as AudioPlaybackService.
     */
    @Test fun aPlayingStationShowsAsCurrentOnItsPageAndItsButtonPausesIt() {
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = when (request.requestUrl!!.encodedPath) {
                "/radio.js" -> MockResponse().setBody("""
                    BelsaRa.define({ id: 'test.fm', title: 'FM JS', version: '1.0.0', sourceCategory: 'radio',
                      modules: [{ id: 'stations', title: 'Stations', functionName: 'loadStations' }],
                      detail: function (id) { return [{ id: id, title: 'Harbour FM', videoUrl: '${server.url("/fm.mp3")}', isLive: true, isAudio: true }]; } });
                    function loadStations() { return [{ id: 'fm1', title: 'Harbour FM', type: 'url', link: 'https://v.test/fm1' }]; }
                """.trimIndent())
                "/fm.mp3" -> MockResponse().setHeader("Content-Type", "audio/mpeg").setBody("audio-bytes")
                else -> MockResponse().setResponseCode(404)
            }
        }
        val screen = DiscoveryScreen(server, "/radio.js")
        screen.click(screen.text("Harbour FM"))
        // The station's page; its listen button plays the station in the audio service.
        screen.click(screen.text("\u25b6 \u7acb\u5373\u6536\u542c"))
        // Robolectric does not run started services by itself, so the test builds one from the
        // intent the page sent and starts it by hand.
        val running = Robolectric.buildService(AudioPlaybackService::class.java, screen.await { shadowOf(screen.activity).nextStartedService }).create().startCommand(0, 1)
        // The page knows the playing item for its own station: its button now pauses, and its status line says so.
        screen.await { running.get().takeIf { it.player.isPlaying } }
        screen.text("\u6b63\u5728\u6536\u542c")
        screen.click(screen.text("\u2161 \u6682\u505c\u6536\u542c"))
        // Tapped again, the button pauses the same service instead of starting the station anew.
        screen.text("\u25b6 \u7ee7\u7eed\u6536\u542c")
        screen.text("\u5df2\u6682\u505c")
        assertNull(shadowOf(screen.activity).nextStartedService)
        running.destroy()
    }

    /**
     * The script comes from /shows.js, and every other path gets a one-item feed, so the
     * loadLatest request gets First.
     */
    @Test fun aLostIndexIsRebuiltFromTheScriptsLeftInTheFolder() {
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                MockResponse().setBody(if (request.path == "/shows.js") script(server.url("/").toString()) else """[{"id":"a1","name":"First","url":"https://v.test/a1"}]""")
        }
        val first = DiscoveryScreen(server, "/shows.js")
        // Once its feed shows, the index is written; then both copies of it are lost.
        first.text("First")
        // The activity is torn down before the deletes, so the next MainActivity finds neither
        // modules.json nor its .last-good copy, only what else is left in the library folder.
        first.controller.pause().stop().destroy()
        File(first.activity.filesDir, "library/modules.json").delete()
        File(first.activity.filesDir, "library/modules.json.last-good").delete()
        // The app started again: its main screen reads the library folder anew.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        LiveScreen.tap(screen.get().window.decorView, "设置")
        LiveScreen.tap(screen.get().body, "内容源")
        LiveScreen.await { LiveScreen.find(screen.get().body, "内容源索引未能读取，原脚本与配置已保留。") }
        LiveScreen.tap(screen.get().body, "恢复内容源索引")
        LiveScreen.choose("从现有脚本重建索引")
        // The screen is made again once the index is rebuilt, without the notice.
        LiveScreen.await { screen.get().takeIf { LiveScreen.find(it.body, "恢复内容源索引") == null } }
        LiveScreen.tap(screen.get().window.decorView, "设置")
        LiveScreen.tap(screen.get().body, "内容源")
        LiveScreen.tap(screen.get().body, "JS 内容源")
        // Finding 管理 Shows in the JS source list shows the module came back under the title
        // declared in its script's manifest.
        LiveScreen.await { LiveScreen.find(screen.get().body, "管理 Shows") }
    }

    @Test fun scriptThatLacksADeclaredFunctionIsRefused() = runBlocking {
        val manager = ModuleManager(folder.root)
        // The only module names missing, a function the script never defines. Import must fail
        // with a message that names it and must leave the module in neither listModules nor
        // sources.
        val broken = "BelsaRa.define({ id: 'test.broken', title: 'B', version: '1', modules: [{ functionName: 'missing' }] });"
        try {
            manager.importScript(broken, "")
            fail("a module naming a function it lacks must not install")
        } catch (e: Exception) {
            assertTrue(e.message, e.message!!.contains("missing"))
        }
        assertTrue(manager.listModules().isEmpty())
        assertNull(manager.sources["test.broken"])
    }
}
