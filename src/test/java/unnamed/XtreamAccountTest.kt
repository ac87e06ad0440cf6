/*
 * Drives the app's Xtream login sheet under Robolectric against a local MockWebServer, then checks
 * what the app saved and built from the server's answers. login() installs a dispatcher that acts
 * as an Xtream panel, starts the server, opens the sheet through LiveScreen and submits it. One
 * test then inspects the stored source and its channels; the other checks that a refused login
 * stores nothing. DeviceKeyStore is added to the JCA provider list before each test, so key-store
 * requests for AndroidKeyStore resolve to an in-memory map.
 */
package unnamed

import dev.belsara.app.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/** Xtream accounts, added through their login sheet: the saved account gives the play and guide addresses. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class XtreamAccountTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @org.junit.Before
    fun keyStore() {
        // The check by name keeps the provider to one registration per JVM. addProvider appends it
        // at the lowest preference, which is enough because the key store is requested by name.
        // Its keys sit in a static map, so they carry over from one test to the next.
        if (java.security.Security.getProvider("AndroidKeyStore") == null) java.security.Security.addProvider(DeviceKeyStore())
    }

    /** 设置 → 内容源 → 导入直播源 → Xtream 账号, with the sheet filled in and 登录 tapped. */
    private fun login(password: String): MainActivity {
        // Only /player_api.php with username user gets an answer; anything else is a 404. The
        // account call, which has no action, reports auth 1 only for the exact password "pa ss",
        // so login("wrong") gets auth 0. The stream list holds one good entry (101), a repeat of
        // id 101, an id that is not a number, and 102 in category 9, which the category list
        // lacks.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                if (url.encodedPath != "/player_api.php" || url.queryParameter("username") != "user") {
                    return MockResponse().setResponseCode(404)
                }
                val auth = if (url.queryParameter("password") == "pa ss") 1 else 0
                return MockResponse().setBody(when (url.queryParameter("action")) {
                    null -> """{"user_info":{"auth":$auth,"status":"Active","allowed_output_formats":["ts","hls"]},"server_info":{"timezone":"UTC"}}"""
                    "get_live_categories" -> """[{"category_id":"1","category_name":"News"}]"""
                    "get_live_streams" -> """[
                        {"stream_id":101,"name":"News \"One\"","category_id":"1","epg_channel_id":"news1","num":1,
                         "stream_icon":"http://img.test/logos/logo.png?token=1","tv_archive":1,"tv_archive_duration":45},
                        {"stream_id":101,"name":"Duplicate","category_id":"1"},
                        {"stream_id":"x1","name":"Bad id","category_id":"1"},
                        {"stream_id":102,"name":"Film","category_id":"9","epg_channel_id":null}]"""
                    else -> "[]"
                })
            }
        }
        server.start()
        val activity = LiveScreen.start()
        LiveScreen.openSources(activity, "导入直播源")
        LiveScreen.choose("Xtream 账号")
        // server.url("/") is read after start(), so the typed address carries the port the server
        // listens on.
        LiveScreen.type("服务器地址", server.url("/").toString())
        LiveScreen.type("用户名", "user")
        LiveScreen.type("密码", password)
        LiveScreen.type("名称（可选）", "My TV")
        LiveScreen.tap(LiveScreen.await { LiveScreen.sheet("登录") }, "登录")
        return activity
    }

    @Test
    fun newAccountIsAddedThroughItsSheet() {
        val activity = login("pa ss")
        // The live page follows with the account's channels.
        LiveScreen.await { LiveScreen.find(activity.body, "1  News One") }
        val source = activity.m3uStore.sources.single() as M3uSource
        assertTrue(source.xtream)
        assertEquals("My TV", source.title)
        assertEquals("UTC", source.xtreamZone)
        // Film's category 9 is absent from get_live_categories, so it falls into the 其他频道 group
        // after News.
        assertEquals(listOf("News", "其他频道"), source.groups)
        val repo = activity.catalogue
        assertTrue(repo.isSourceSaved(source))
        val refs = repo.loadChannels(source)
        // Of the four stream entries only two remain: the repeated 101 and the non-numeric x1 are
        // dropped, and the escaped quotes around One are removed from the name.
        assertEquals(listOf("News One", "Film"), refs.map { it.channel.name })
        val news = refs[0]
        assertEquals("101", news.channel.id)
        // The space in the password goes out as %20 in the guide address here and in the play
        // addresses below.
        assertEquals(server.url("/xmltv.php?username=user&password=pa%20ss").toString(), news.source.effectiveGuideUrl())
        // One play address per allowed output format, in the server's order: ts gives .ts and hls
        // gives .m3u8.
        assertEquals(
            listOf(server.url("/live/user/pa%20ss/101.ts").toString(), server.url("/live/user/pa%20ss/101.m3u8").toString()),
            news.channel.channels.map { it.url })
        // tv_archive 1 on the stream gives its first play address a timeshift.
        assertTrue(news.channel.channels[0].timeshift != null)
        // The icon's query string, ?token=1, is dropped from the logo address.
        assertEquals("http://img.test/logos/logo.png", news.channel.logo)
    }

    @Test
    fun wrongPasswordShowsItsMessageInTheSheet() {
        val activity = login("wrong")
        LiveScreen.await { LiveScreen.sheet("Xtream 用户名或密码无效") }
        assertTrue(activity.m3uStore.sources.isEmpty())
        // A refused login leaves the xtream_login_encrypted preferences file without any values.
        assertFalse(activity.getSharedPreferences("xtream_login_encrypted", 0).all.isNotEmpty())
    }
}

/** The device's key store, which the JVM lacks: keys made for an alias stay in memory under it. */
class DeviceKeyStore : java.security.Provider("AndroidKeyStore", "1.0", "in-memory device key store") {
    /**
     * JCA creates these engines from their class names by reflection, so Store and Generator need
     * public no-argument constructors.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    /**
     * Only reads, alias queries and deletion touch the map; setting entries, load and store do
     * nothing, so keys enter it only through Generator.
     */
    class Store : java.security.KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): java.security.Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?) = null
        override fun engineGetCertificate(alias: String?) = null
        override fun engineGetCreationDate(alias: String?) = null
        override fun engineSetKeyEntry(alias: String?, key: java.security.Key?, password: CharArray?, chain: Array<out java.security.cert.Certificate>?) = Unit
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out java.security.cert.Certificate>?) = Unit
        override fun engineSetCertificateEntry(alias: String?, cert: java.security.cert.Certificate?) = Unit
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): java.util.Enumeration<String> = java.util.Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: java.security.cert.Certificate?) = null
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
    }

    class Generator : javax.crypto.KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: java.security.SecureRandom?) = Unit
        /**
         * The alias comes from the KeyGenParameterSpec passed in; a spec of any other type fails
         * the cast with ClassCastException.
         */
        override fun engineInit(params: java.security.spec.AlgorithmParameterSpec, random: java.security.SecureRandom?) {
            alias = (params as android.security.keystore.KeyGenParameterSpec).keystoreAlias
        }
        override fun engineInit(keysize: Int, random: java.security.SecureRandom?) = Unit
        /**
         * Makes a 256-bit AES key from SunJCE, named so the request is not served by this
         * provider's own AES entry, and stores it under the alias, replacing any key already
         * there.
         */
        override fun engineGenerateKey(): javax.crypto.SecretKey =
            javax.crypto.KeyGenerator.getInstance("AES", "SunJCE").apply { init(256) }.generateKey().also { keys[alias] = it }
    }

    companion object {
        /**
         * Shared by every Store and Generator instance, and never cleared between tests.
         */
        val keys = java.util.concurrent.ConcurrentHashMap<String, java.security.Key>()
    }
}
