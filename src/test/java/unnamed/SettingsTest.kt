/*
 * Robolectric tests that drive MainActivity's "我的" tab and settings page the way a user would, by
 * tapping rows and choosing lines in sheets. After each flow they check stored preferences, files
 * on disk, shown dialogs and toasts, or what a freshly built MainActivity or PlayerActivity picks
 * up. start() runs before every test: it commits a tmdb_url at localhost port 9 and builds the
 * activity held in the shared field. Tests that need a new screen rebuild the activity and
 * reassign that field. The private helpers at the end walk the view tree by tag, text or content
 * description, and climb to a clickable ancestor before clicking. await polls a probe while
 * advancing the main looper and fails with a dump of the window, so a row or sheet must be on
 * screen before row or choose can act on it.
 */
package unnamed

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import dev.belsara.app.MainActivity
import dev.belsara.app.PlayerActivity
import dev.belsara.app.PlayerScreensTest
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The "我的" tab and its settings page, driven through their rows and sheets as a user taps them. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Set by start() and reassigned by tests that rebuild the screen; every helper searches this
     * field, so it must always hold the newest activity.
     */
    private lateinit var activity: MainActivity

    /**
     * commit writes synchronously, so the first home load of the activity built next already reads
     * this address.
     */
    @Before fun start() {
        // The home feed's TMDB address points at this machine, where nothing answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test fun favouritesAndHistoryAreKeptListedAndCleared() {
        // One entry goes into both favourites and browse history, so the test can remove it from
        // one list and still see it in the other.
        val entry = MediaEntry("550:movie", "movie", "搏击俱乐部", "", "", "", "8.4", "TMDB", false, 262144)
        activity.toggleFavorite(entry, "__tmdb")
        activity.addBrowseHistory(entry, "__tmdb")
        // The library tab index is read when the tab is shown; 0 is the list used here for the
        // favourite, and 1 is used further down for the history.
        activity.getSharedPreferences("ui_state", 0).edit().putInt("library_tab", 0).commit()
        activity.selectTab("我的")
        val row = await { find(activity.body, "搏击俱乐部") }
        // A long press on a favourite asks before it goes.
        var target: View? = row
        // The label itself does not take the long press, so this climbs to the nearest
        // long-clickable ancestor; the !! below fails the test if there is none.
        while (target != null && !target.isLongClickable) target = target.parent as? View
        target!!.performLongClick()
        choose("取消收藏")
        // await stops only on a non-null result, so takeIf { it } turns false into null and
        // polling goes on until loadModules() is empty.
        await { activity.loadModules().isEmpty().takeIf { it } }

        // The visit stays in the history tab until the settings clear it.
        activity.getSharedPreferences("ui_state", 0).edit().putInt("library_tab", 1).commit()
        // Redraws the library so the tab index just committed takes effect.
        activity.showBookmarks()
        await { find(activity.body, "搏击俱乐部") }
        settingsRow("清空浏览记录")
        choose("清空记录")
        // The in-memory history list must empty first; the file check that follows covers what was
        // written to disk.
        await { (activity.stateStore().state.value as List<*>).isEmpty().takeIf { it } }
        // The store on disk follows, so the cleared history stays cleared.
        await { File(activity.filesDir, "browse-history.json").takeIf { it.isFile && !it.readText().contains("搏击俱乐部") } }
    }

    @Test fun appearanceModeIsStoredAndAppliedOnRecreate() {
        settingsRow("外观模式")
        choose("浅色")
        // Returns as soon as the preference is non-null, which means the sheet's choice has been
        // written.
        await { activity.sharedPrefs.getString("appearance", null) }
        assertEquals("light", activity.sharedPrefs.getString("appearance", null))
        // The screen is built again in the light palette (MediaUtils.lightTheme marks dark text on light).
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(MediaUtils.lightTheme)
        // The rebuilt screen may not show settings, so if the row is missing the panel is opened,
        // the looper drained and the search repeated; the row's child tagged "value" holds the
        // label it shows.
        assertEquals("浅色", (first(again.body) { it.tag == "外观模式" } ?: run { again.showSettingsPanel(); idle(); first(again.body) { it.tag == "外观模式" } })!!
            .let { (first(it) { v -> v.tag == "value" } as TextView).text.toString() })
        // "跟随系统" follows the night bit of the configuration.
        RuntimeEnvironment.setQualifiers("+night")
        again.showSettingsPanel()
        click(await { first(again.body) { it.tag == "外观模式" } })
        choose("跟随系统")
        assertEquals("system", again.sharedPrefs.getString("appearance", null))
        // Only the side effect of this startup on MediaUtils.lightTheme is checked, so the built
        // activity is not kept.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(MediaUtils.lightTheme)
    }

    @Test fun playerDefaultsReachThePlayer() {
        settingsRow("播放器")
        // Each row opens one sheet and choose taps a line in it, so each pair must finish before
        // the next row is tapped.
        row("默认播放引擎"); choose("MPV")
        row("默认播放速度"); choose("1.5×")
        row("默认画面比例"); choose("裁切")
        row("默认屏幕方向"); choose("横屏")
        // The buffer size is picked by position rather than label; the test only needs a positive
        // value that the player later reads back unchanged.
        row("视频缓冲大小"); chooseIndex(1)
        val prefs = activity.sharedPrefs
        assertEquals("mpv", prefs.getString("player_engine", null))
        assertEquals(1.5f, prefs.getFloat("playback_speed", 0f), 0f)
        assertTrue(prefs.getInt("video_buffer_mb", 0) > 0)
        // The activity is only created, not resumed, and its fields are checked right after; they
        // must already hold the stored defaults.
        val player = Robolectric.buildActivity(PlayerActivity::class.java).create().get()
        assertEquals("mpv", player.engine)
        assertEquals("crop", player.aspect)
        assertEquals("landscape", player.orientationMode)
        assertEquals(1.5f, player.playbackSpeed, 0f)
        assertEquals(prefs.getInt("video_buffer_mb", 0), PlayerPrefs.getCacheSizeMb(player))
    }

    @Test fun clearingTheImageCacheEmptiesItsDisk() {
        CoverImageLoader.ensureInitialized(activity)
        // loader is read as a Deferred, and await polls until it has completed, then casts its
        // value to DiskCache.
        val cache = await { if (CoverImageLoader.loader!!.isCompleted) CoverImageLoader.loader!!.getCompleted() as DiskCache? else null }
        cache.directory.mkdirs()
        // A file with a 64-character name and .img extension is written so the clean has something
        // to delete.
        val file = File(cache.directory, "a".repeat(64) + ".img").apply { writeText("x") }
        settingsRow("缓存")
        row("清理图片缓存")
        choose("清理")
        await { (!file.exists()).takeIf { it } }
        // The cleaning runs under its progress sheet and confirms when done.
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "图片缓存已清理" } }
        // ShadowDialog keeps every dialog that was shown, so the progress sheet can still be found
        // after it closed.
        assertTrue(ShadowDialog.getShownDialogs().any { d -> first(d.window!!.decorView) { it is TextView && it.text.toString() == "正在清理图片" } != null })
    }

    @Test fun theImageCacheSizeChosenInItsSheetShowsInItsRow() {
        settingsRow("缓存")
        row("图片缓存")
        choose("512 MB")
        assertEquals(512, activity.sharedPrefs.getInt("image_cache_mb", 0))
        // The sheet closes and the row shows the new size.
        await { (first(first(activity.body) { it.tag == "图片缓存" }!!) { it.tag == "value" } as TextView).text.toString().takeIf { it.startsWith("512 MB") } }
        // No showing dialog may still contain the sheet's title prefix; shownDialog matches with
        // contains.
        assertNull(shownDialog("图片缓存 · 已用"))
    }

    @Test fun aHomeSectionWithoutItsRequiredValueAsksForItInsteadOfLoading() {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            // /token.js returns a module whose only section needs a required token, and every
            // other path returns "[]"; /latest would be requested only if loadLatest actually ran.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(if (request.path == "/token.js") """
                BelsaRa.define({ id: 'test.token', title: 'Token JS', version: '1.0.0',
                  modules: [{ id: 'latest', title: 'Latest', functionName: 'loadLatest', params: [{ name: 'token', title: '令牌', type: 'input', required: true }] }] });
                async function loadLatest(params) { await Widget.http.get('${server.url("/latest")}'); return { items: [], hasMore: false }; }
            """.trimIndent() else "[]")
        }
        server.start()
        val screen = DiscoveryScreen(server, "/token.js")
        screen.text("填写令牌后浏览 · 点击继续")
        // takeRequest with a zero timeout returns null once no recorded request is left, which
        // ends the sequence; the test passes only if none of the requests went to /latest.
        assertTrue(generateSequence { server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) }.none { it.path == "/latest" })
        server.shutdown()
    }

    @Test fun clearingTheApiCacheEmptiesItsStores() {
        // A file with a 64-character .json name should be removed, while notes.txt should survive
        // the clear, showing that other files are left alone.
        val dir = activity.catalog.cacheDir!!
        dir.mkdirs()
        val cached = File(dir, "b".repeat(64) + ".json").apply { writeText("{}") }
        val kept = File(dir, "notes.txt").apply { writeText("keep") }
        // A file under cacheDir/source-home is added as a second store; it must be gone along with
        // the JSON entry.
        val home = File(File(activity.cacheDir, "source-home"), "x").apply { parentFile!!.mkdirs(); writeText("{}") }
        settingsRow("缓存")
        row("清除接口缓存")
        choose("清除缓存")
        await { (!cached.exists() && !home.exists()).takeIf { it } }
        assertTrue(kept.exists())
    }

    /** A TMDB server whose every list answers with one title, 晨光. */
    private fun tmdbServer() = MockWebServer().apply {
        // Every request gets this same body whatever its path, so every list parses to the single
        // movie.
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                "{\"results\":[{\"id\":7,\"media_type\":\"movie\",\"title\":\"晨光\",\"release_date\":\"2026-01-01\",\"vote_average\":7.5}]}")
        }
        // Starting the server here lets callers use server.url right away.
        start()
    }

    @Test fun anOldDanmakuSwitchIsMovedWhenTheMainScreenStarts() {
        // The old key is written through the current activity; a new MainActivity start must copy
        // its value to danmaku_enabled and delete the old key.
        activity.sharedPrefs.edit().putBoolean("hongguo_danmaku_enabled", true).commit()
        val started = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(started.sharedPrefs.getBoolean("danmaku_enabled", false))
        assertFalse(started.sharedPrefs.contains("hongguo_danmaku_enabled"))
    }

    @Test fun theTmdbSheetSavesAnHttpsAddressOnlyAndTheScreenStaysUsable() {
        tap("我的")
        tap("设置")
        row("TMDB 影视资料")
        val sheet = await { shownDialog("接口地址与 API Key") }
        // Destructuring takes the first two EditTexts in tree order: the address field, then the
        // key field.
        val (address, key) = all(sheet) { it is EditText }.map { it as EditText }
        // A plain http address and a blank one are refused on the field, and the sheet stays.
        for (typed in listOf("http://tmdb.example/3/", " ")) {
            // The error is cleared first so that each pass checks the error set by its own save.
            address.error = null
            address.setText(typed)
            click(find(sheet, "保存")!!)
            idle()
            assertEquals("请输入有效的 HTTPS 服务地址", address.error?.toString())
            assertNotNull(shownDialog("接口地址与 API Key"))
            // A refused save leaves the address committed in start() in place.
            assertEquals("http://localhost:9/", activity.sharedPrefs.getString("tmdb_url", null))
        }
        address.setText(" https://tmdb.example/3/ ")
        key.setText("k2 ")
        click(find(sheet, "保存")!!)
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "已保存" } }
        assertEquals("https://tmdb.example/3/", activity.sharedPrefs.getString("tmdb_url", null))
        assertEquals("k2", activity.sharedPrefs.getString("tmdb_key", null))
        assertNull(shownDialog("接口地址与 API Key"))
        // 恢复默认 brings back the app's own address with no key.
        ShadowToast.reset()
        row("TMDB 影视资料")
        click(find(await { shownDialog("接口地址与 API Key") }, "恢复默认")!!)
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "已保存" } }
        assertEquals("https://tmdb-proxy.example/", activity.sharedPrefs.getString("tmdb_url", null))
        assertEquals("", activity.sharedPrefs.getString("tmdb_key", null))
        assertNull(shownDialog("接口地址与 API Key"))
        // 返回 leaves the settings page.
        tap("返回")
        // Waits until no view tagged with the row's title remains, meaning the settings page has
        // gone.
        await { (first(activity.body) { it.tag == "TMDB 影视资料" } == null).takeIf { it } }
        assertFalse(activity.isFinishing)
    }

    @Test fun theChosenCacheAgeShowsInItsRowAndBackStillLeads() {
        tap("设置")
        row("缓存")
        row("接口缓存时效")
        choose("1 小时")
        // Choosing a new cache age should also clear the API cache, and the test waits for the
        // toast that confirms it.
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "接口缓存已清理" } }
        assertEquals("1 小时", (first(first(activity.body) { it.tag == "接口缓存时效" }!!) { it.tag == "value" } as TextView).text.toString())
        // System back and then 返回 step down through the settings to the home feed; the app stays.
        activity.onBackPressed()
        await { first(activity.body) { it.tag == "缓存" } }
        tap("返回")
        await { (first(activity.body) { it.tag == "缓存" } == null).takeIf { it } }
        assertFalse(activity.isFinishing)
    }

    @Test fun homeSectionsAreChosenAppliedAndRestored() {
        // Every TMDB list answers with one title, so each section of the home feed has a row.
        val server = tmdbServer()
        // The server's /3/ address is committed before the activity is rebuilt, so the new home
        // feed loads from it.
        activity.sharedPrefs.edit().putString("tmdb_url", server.url("/3/").toString()).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Yields null until home content exists; each section is cast to HomeSection to read its
        // key.
        fun keys() = activity.homeContent?.sections?.map { (it as HomeSection).key }
        // More than two sections means the full default set has loaded.
        await { keys()?.takeIf { it.size > 2 } }
        settingsRow("自定义首页分区")
        val dialog = await { shownDialog("热门电影") }
        val boxes = all(dialog) { it is CheckBox }.map { it as CheckBox }
        assertTrue(boxes.all { it.isChecked })
        // An empty choice is refused and stores nothing.
        boxes.forEach { it.isChecked = false }
        click(find(dialog, "保存")!!)
        idle()
        // Saving with every box unchecked writes nothing; null means no set was stored.
        assertNull(activity.sharedPrefs.getStringSet("home_sections", null))
        // Going by the assertion below, the labels 热门电影 and 人气剧集 are stored as the keys movie and
        // tv.
        boxes.filter { it.text == "热门电影" || it.text == "人气剧集" }.forEach { it.isChecked = true }
        click(find(dialog, "保存")!!)
        await { activity.sharedPrefs.getStringSet("home_sections", null) }
        assertEquals(setOf("movie", "tv"), activity.sharedPrefs.getStringSet("home_sections", null))
        // Selecting the tab again rebuilds the feed from the stored sections.
        activity.selectTab("发现")
        await { keys()?.takeIf { it.toSet() == setOf("movie", "tv") } }
        settingsRow("恢复默认首页分区")
        idle()
        // Restoring the defaults removes the key entirely rather than storing a full set.
        assertNull(activity.sharedPrefs.getStringSet("home_sections", null))
        activity.selectTab("发现")
        await { keys()?.takeIf { it.size > 2 } }
        server.shutdown()
    }

    @Test fun diagnosticLogIsShownExportedAndCleared() {
        // The view shows the last 64 K characters of the log; the export holds all of it.
        DebugLog.writeLine("test.op", "early-line")
        // Sixty lines of 1200 characters each make 72,000 characters, more than the 65,536 the
        // view shows, so early-line falls outside the view while marker-line stays at its end.
        repeat(60) { DebugLog.writeLine("test.fill", "f".repeat(1200)) }
        DebugLog.writeLine("test.op", "marker-line")
        // Waits until the log has reached the current file before the view reads it.
        await { DebugLog.logStore!!.currentLogFile().takeIf { it.isFile && it.readText().contains("marker-line") } }
        settingsRow("诊断日志")
        choose("查看日志")
        await { shownDialog("marker-line") }
        assertNull(shownDialog("early-line"))
        // Export: the document the user picks receives the log.
        activity.showSettingsPanel(); idle()
        row("诊断日志"); choose("导出日志")
        // The export starts an activity for result; the shadow records the request so the test can
        // answer it.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(request)
        val out = File(activity.cacheDir, "export.txt")
        // Answering RESULT_OK with a file: Uri stands in for the document the user picks, and the
        // log is written into it.
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().setData(android.net.Uri.fromFile(out)))
        await { out.takeIf { it.isFile && it.readText().contains("marker-line") && it.readText().contains("early-line") } }
        // The home feed's failed request is logged with each cause's class and reason (TaskMapper 12).
        assertTrue(out.readText(), Regex("home\\.section .*ConnectException reason=\\w+").containsMatchIn(out.readText()))
        activity.showSettingsPanel(); idle()
        row("诊断日志"); choose("清空日志")
        // Clearing asks again in a second sheet, which needs its own choose.
        choose("清空")
        await { (!DebugLog.dumpLog().contains("marker-line")).takeIf { it } }
    }

    @Test fun licencesShowTheBundledTexts() {
        settingsRow("开源许可")
        choose("GPLv3")
        await { shownDialog("GNU GENERAL PUBLIC LICENSE") }
        activity.showSettingsPanel(); idle()
        row("开源许可"); choose("JS 运行时与界面组件")
        // The expected text is the first non-blank line of the bundled asset, so the check follows
        // whatever that file holds.
        val web = DefaultParams.readAsset("runtime/web-licenses.txt").lines().first { it.isNotBlank() }.trim()
        await { shownDialog(web) }
    }

    @Test fun aModuleIsHiddenMadeTheDiscoverySourceAndRemoved() {
        // importScript is suspending, so it runs under runBlocking; the holder it returns is what
        // showSourceMenu takes.
        val holder = runBlocking {
            activity.repository.importScript("""
                BelsaRa.define({ id: 'test.set', title: 'SetShows', version: '1.0.0',
                  modules: [{ id: 'l', title: 'L', functionName: 'load' }] });
                async function load() { return []; }
            """.trimIndent(), "")
        }
        activity.showSourceMenu(holder)
        choose("从首页换源列表隐藏")
        await { activity.isHomeSourceHidden("test.set").takeIf { it } }
        activity.showSourceMenu(holder)
        choose("设为发现页来源")
        // The stored discovery source is "module:" followed by the module id.
        await { activity.sharedPrefs.getString("discovery_source", "").takeIf { it == "module:test.set" } }
        // The settings row names the module it shows.
        activity.showSettingsPanel()
        assertEquals("SetShows", rowValue("发现页来源"))
        // The web session that the module kept (a device's WebView makes one) goes with it.
        val sessions = activity.getSharedPreferences("web_sessions", 0)
        // The session entry is keyed by the SHA-256 hex of the module's cache key; a value is
        // planted here so its removal can be seen.
        val session = WebSessionStore.sha256Hex(activity.repository.getCacheKey("test.set"))
        sessions.edit().putString(session, "belsara-test").commit()
        // Removed through the sources page: 内容源 › JS 内容源 › its 管理 button.
        row("内容源")
        row("JS 内容源")
        // The manage button is found by its content description, "管理 " followed by the module
        // title.
        click(await { first(activity.body) { it.contentDescription == "管理 SetShows" } })
        choose("移除")
        choose("移除内容源")
        await { activity.repository.listModules().none { it.manifest.id == "test.set" }.takeIf { it } }
        await { sessions.contains(session).takeIf { !it } }
        // The discovery tab falls back to TMDB once its source went.
        await { activity.sharedPrefs.getString("discovery_source", null).takeIf { it == "" } }
        // A playlist imported alone becomes the discovery source, and the row names it.
        importThroughPanel(activity, pasted = "#EXTM3U\n#EXTINF:-1,Channel One\nhttp://localhost:9/one.m3u8\n", name = "Evening")
        activity.showSettingsPanel()
        assertEquals("Evening", rowValue("发现页来源"))
    }

    @Test @Config(shadows = [PlayerScreensTest.ShadowSurfaceViewWithSurface::class])
    fun playbackMemoryAndBrowseHistorySwitchedOffAndTheSeekStepReachThePlayer() {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The ${'$'} puts a literal $ between the episode name and its media URL.
                val title = """{"vod_id":"7","vod_name":"Harbour","vod_pic":"","vod_play_from":"harbour","vod_play_url":"第1集${'$'}${server.url("/v/1.mp4")}"}"""
                // Paths ending in .mp4 get a small video/mp4 body; every other request gets one
                // category and one title whose part plays /v/1.mp4.
                return if (request.requestUrl!!.encodedPath.endsWith(".mp4")) MockResponse().setHeader("Content-Type", "video/mp4").setBody("media")
                else MockResponse().setBody("""{"code":1,"class":[{"type_id":1,"type_name":"剧集"}],"page":1,"pagecount":1,"list":[$title]}""")
            }
        }
        server.start()
        importThroughPanel(activity, link = server.url("/api.php").toString(), type = "VOD 接口", name = "Test VOD")
        // The interface imported alone is the discovery source, and the settings row names it.
        activity.showSettingsPanel()
        assertEquals("Test VOD", rowValue("发现页来源"))
        settingsRow("播放器")
        row("默认播放引擎"); choose("MPV")
        // These rows toggle switches instead of opening sheets; the test's name says each of them
        // ends up switched off.
        row("记住播放进度")
        settingsRow("记录浏览历史")
        settingsRow("手势")
        row("快进秒数"); choose("30 秒")
        // The package name is quoted in backticks because is is a Kotlin keyword.
        val mpv = `is`.xyz.mpv.MPVLib.INSTANCE
        /** Opens the title from the home feed and its part in the player, whose engine (libmpv's stand-in) reports a first frame. */
        fun play(): PlayerActivity {
            // Each call builds a new MainActivity and stores it in activity, so the helpers search
            // the new screen.
            activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            tap("发现")
            click(await { find(activity.body, "Harbour") })
            val detail = await { first(activity.body) { it is EpisodeDetailView } as EpisodeDetailView? }
            // The list is scrolled to its last item so the row labelled 1 is laid out before find
            // looks for it.
            click(await { detail.episodeList.scrollToPosition(detail.episodeAdapter.itemCount - 1); find(detail, "1") })
            // The intent that the main screen started is used to build the player, so the player
            // gets the title's real extras.
            val player = Robolectric.buildActivity(PlayerActivity::class.java, await { shadowOf(activity).nextStartedActivity }).setup().get()
            val engine = await { player.player as? MpvEngine }
            await { player.takeIf { !it.episodeLoading } }
            // A duration and the seekable flag give the seek further down a range to work in.
            mpv.setPropertyDouble("duration", 600.0); mpv.setPropertyBoolean("seekable", true)
            engine.event(8); engine.event(21)
            return await { player.takeIf { it.firstFrameShown } }
        }
        val player = play()
        // The player is left at 40 s; with playback memory off, the second play must still resume
        // at 0.
        mpv.setPropertyDouble("time-pos", 40.0)
        click(first(player.window.decorView) { it.contentDescription == "返回影片" }!!)
        idle()
        val again = play()
        assertEquals(0L, again.resumePosition)
        // The title was opened twice and the history stayed empty.
        assertTrue((activity.stateStore().state.value as List<*>).isEmpty())
        mpv.setPropertyDouble("time-pos", 40.0)
        click(first(again.window.decorView) { it.contentDescription == "快进30秒" }!!)
        // 40 s plus the 30-second step chosen in the settings gives an absolute, exact seek to
        // 70.0.
        assertEquals(listOf("seek", "70.0", "absolute+exact"), mpv.commands.last { it[0] == "seek" }.toList())
        again.finish()
        server.shutdown()
    }

    @Test fun theSourceIconSwitchRebuildsTheListedIcons() {
        runBlocking { activity.repository.importScript("BelsaRa.define({ id: 'test.icon', title: 'IconShows', version: '1.0.0', modules: [] });", "") }
        settingsRow("内容源")
        row("JS 内容源")
        // This first icon view is kept so its identity can be compared after the switch.
        val icon = await { first(activity.body) { it is SourceIconView } }
        // The list stays under the settings page while the switch is turned off.
        activity.showSettingsPanel()
        click(await { first(activity.body) { it.contentDescription == "自动获取内容源图标" } })
        assertFalse(activity.sharedPrefs.getBoolean("auto_source_icons", true))
        tap("返回")
        await { find(activity.body, "IconShows") }
        // !== compares identity, so a different instance proves the listed icons were rebuilt.
        assertTrue(first(activity.body) { it is SourceIconView } !== icon)
    }

    // ---- helpers -------------------------------------------------------------------------------

    private fun settingsRow(title: String) {
        // The settings panel is reopened first, so this works from whatever screen is showing.
        activity.showSettingsPanel()
        row(title)
    }

    /**
     * Rows are matched by their tag, which holds the row's title, not by the visible text.
     */
    private fun row(title: String) = click(await { first(activity.body) { it.tag == title } })

    /** The value that a settings row shows. */
    private fun rowValue(title: String) = await { (first(activity.body) { it.tag == title }?.let { r -> first(r) { it.tag == "value" } } as TextView?)?.text?.toString() }

    /** Taps a header button or tab by its description. */
    private fun tap(description: String) = click(first(activity.window.decorView) { it.contentDescription == description }!!)

    /** Taps the row of an open sheet whose (first) line is label. */
    private fun choose(label: String) {
        // Waits for a showing dialog that contains the label, then clicks the view whose text
        // equals it exactly.
        val dialog = await { shownDialog(label) }
        click(find(dialog, label)!!)
        // Draining the looper lets the sheet close and the choice take effect before the caller
        // goes on.
        idle()
    }

    private fun chooseIndex(index: Int) {
        // The last dialog that is still showing is the newest sheet.
        val dialog = await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView }
        // A row is a clickable, non-empty ViewGroup with a minimum height and a TextView inside;
        // index + 1 skips the first match, so chooseIndex(1) clicks the third.
        val rows = all(dialog) { it.isClickable && it is ViewGroup && it.minimumHeight > 0 && (it as ViewGroup).childCount > 0 && first(it) { v -> v is TextView } != null }
        click(rows[index + 1])
        idle()
    }

    /**
     * Newest dialogs are checked first; matching uses contains, so a prefix such as "图片缓存 · 已用"
     * also finds longer text.
     */
    private fun shownDialog(text: String): View? = ShadowDialog.getShownDialogs().reversed().filter(Dialog::isShowing)
        .map { it.window!!.decorView }.firstOrNull { v -> first(v) { it is TextView && it.text.toString().contains(text) } != null }

    private fun idle() {
        // Ten steps of 100 ms advance the main looper by one second in all, running delayed posts.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    private fun click(view: View) {
        var target: View? = view
        // Climbs to the nearest clickable ancestor; the assertion names the view when none exists.
        while (target != null && !target.isClickable) target = target.parent as? View
        assertNotNull("nothing clickable holds $view", target)
        target!!.performClick()
    }

    /**
     * Each pass advances the looper by 50 ms and sleeps 20 ms of real time so background threads
     * can progress; the deadline is 10 s of wall-clock time.
     */
    private fun <T> await(probe: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            probe()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out; screen:\n" + dump(activity.window.decorView, ""))
    }

    /**
     * Needs the whole text to be equal, unlike shownDialog, which matches a substring.
     */
    private fun find(root: View, text: String): TextView? = first(root) { it is TextView && it.text.toString() == text } as TextView?

    private fun first(root: View, test: (View) -> Boolean): View? {
        // Depth-first in pre-order: the root is tested before its children, and the first hit ends
        // the search.
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) first(root.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * Collects every match in the same pre-order that first uses.
     */
    private fun all(root: View, test: (View) -> Boolean): List<View> =
        (if (test(root)) listOf(root) else emptyList()) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), test) } } ?: emptyList())

    /**
     * One line per view, indented one space per level, with a TextView's text in quotes, for the
     * timeout message.
     */
    private fun dump(view: View, indent: String): String = indent + view.javaClass.simpleName + ((view as? TextView)?.let { " \"" + it.text + "\"" } ?: "") + "\n" +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$indent ") } } ?: "")
}
