/*
 * Drives MainActivity under Robolectric through its import panel, as a user would, against a
 * MockWebServer. The server serves an M3U playlist, a JSON source list and a JS module, and
 * answers any other request with VOD-style JSON. Each test calls importThroughPanel or
 * importThrough, which click from the header's settings to the panel, fill its fields, press its
 * button and return the text of the result block. The test then checks the stores, the shared
 * preferences and the home screen. awaitScreen is the single waiting step: it advances the main
 * looper until a probe finds something, with findView, findText, shownDialog and viewTexts walking
 * the view tree and the open dialogs.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import dev.belsara.app.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The import panel (设置 → 内容源 → 导入内容源 / 导入直播源), driven through its fields, chips and button. */
@RunWith(RobolectricTestRunner::class)
class ImportPanelTest {
    private val server = MockWebServer()
    private lateinit var activity: MainActivity

    /**
     * The #PLAYLIST line supplies the name kept when none is typed; the playlist has a single
     * channel, Channel One, in group News.
     */
    private val playlist = """
        #EXTM3U
        #PLAYLIST:Evening Lineup
        #EXTINF:-1 group-title="News",Channel One
        http://stream.test/one.m3u8
    """.trimIndent()

    /**
     * Three entries with server-relative addresses. The py entry is the one expected to show
     * disabled, and the JS entry's logo is expected to come back resolved against the server.
     */
    private val sourceList = """{"version":1,"sources":[{"name":"Atlas VOD","type":"vod","url":"/feed/vod.php"},
        {"name":"Orchard JS","type":"js","url":"/js/orchard.js","logo":"/img/o.png"},{"name":"Snake Site","type":"py","url":"/py/snake.py"}]}"""

    /**
     * The module declares the id test.orchard, under which the repository later holds it.
     */
    private val module = """
        BelsaRa.define({ id: 'test.orchard', title: 'Orchard JS', version: '1.0.0', modules: [{ id: 'latest', title: 'Latest', functionName: 'loadLatest' }] });
        async function loadLatest() { return []; }
    """.trimIndent()

    @Before fun start() {
        // Routes by path. Any request with ac=list gets a one-category list. Every other path,
        // such as /api.php or /feed/vod.php, gets a one-page list whose single title is Seven,
        // which the home screen is expected to show.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                if (url.encodedPath == "/list.m3u") return MockResponse().setBody(playlist)
                if (url.encodedPath == "/sources.json") return MockResponse().setBody(sourceList)
                if (url.encodedPath == "/js/orchard.js") return MockResponse().setBody(module)
                if (url.queryParameter("ac") == "list") return MockResponse().setBody("""{"code":1,"class":[{"type_id":1,"type_name":"电影"}],"list":[]}""")
                return MockResponse().setBody("""{"code":1,"page":1,"pagecount":1,"class":[],"list":[{"vod_id":"7","vod_name":"Seven","vod_pic":""}]}""")
            }
        }
        // The server is started before the activity is built, so the addresses handed to the panel
        // are live.
        server.start()
        // The home feed's TMDB address points at this machine, where nothing answers.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("tmdb_url", "http://localhost:9/").commit()
        // The preference is committed synchronously before setup, so the activity reads it when it
        // starts.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After fun stop() = server.shutdown()

    /** The toggle shows the name and icon fields (the helper types into them); the typed icon is kept for the new source. */
    @Test fun aVodLinkIsImportedWithItsTypedIconAndTheHomeShowsItsTitles() {
        // The icon address only has to be a string kept in branding; the test does not check that
        // it is fetched.
        val icon = server.url("/icon.png").toString()
        val result = importThroughPanel(activity, link = server.url("/api.php").toString(), type = "VOD 接口", icon = icon)
        // The result block joins all its texts with spaces; cutting at " 可以" keeps only the count
        // sentence.
        assertEquals("已导入 1 个内容源", result.substringBefore(" 可以"))
        // A VOD source's key is "vod:" plus its store id. The same key names it as the home's
        // discovery source and indexes its branding icon.
        val key = "vod:" + activity.vodStore.sources.single().id
        assertEquals(key, activity.sharedPrefs.getString("discovery_source", ""))
        assertEquals(icon, activity.getSharedPreferences("source_branding", 0).getString(key, null))
        awaitScreen(activity) { findText(activity.body, "Seven") }
    }

    /** A playlist imported without a name keeps its own (#PLAYLIST); its channels make the home page. */
    @Test fun aNamelessM3uLinkKeepsThePlaylistsOwnName() {
        // live = true takes the live path, which skips the type chip and enters the link directly.
        val result = importThroughPanel(activity, link = server.url("/list.m3u").toString(), live = true)
        assertTrue(result, result.startsWith("已导入 1 个内容源"))
        assertEquals("Evening Lineup", (activity.m3uStore.sources.single() as M3uSource).title)
        awaitScreen(activity) { findText(activity.body, "Channel One") }
    }

    /** Pasted text is imported under the typed name and icon, with no address of its own. */
    @Test fun pastedM3uTextIsImportedUnderTheTypedName() {
        val icon = server.url("/icon.png").toString()
        val result = importThroughPanel(activity, pasted = playlist, name = "Mine", icon = icon)
        assertTrue(result, result.startsWith("已导入 1 个内容源"))
        val source = activity.m3uStore.sources.single() as M3uSource
        assertEquals("Mine", source.title)
        // Pasted text has no address, so the source's url stays empty.
        assertEquals("", source.url)
        assertEquals(icon, activity.getSharedPreferences("source_branding", 0).getString("m3u:" + source.id, null))
        awaitScreen(activity) { findText(activity.body, "Channel One") }
    }

    /** A channel name with a comma is kept whole, so two such channels stay apart. */
    @Test fun pastedChannelNamesKeepTheirCommas() {
        // Each name follows the comma after the attributes and holds a comma of its own.
        val text = "#EXTM3U\n#EXTINF:-1 group-title=\"News\",News, UK\nhttp://stream.test/news.m3u8\n" +
            "#EXTINF:-1 group-title=\"News\",Sport, UK\nhttp://stream.test/sport.m3u8\n"
        assertTrue(importThroughPanel(activity, pasted = text, name = "Mine").startsWith("已导入 1 个内容源"))
        awaitScreen(activity) { findText(activity.body, "News, UK") }
        awaitScreen(activity) { findText(activity.body, "Sport, UK") }
    }

    /** A picked playlist file is imported under the typed name (which is no address) and keeps the typed icon. */
    @Test fun aPickedPlaylistFileIsImportedUnderTheTypedNameAndIcon() {
        val file = File(activity.cacheDir, "harbour.m3u")
        file.writeText(playlist + "\n#EXTINF:-1 group-title=\"News\",Channel Two\nhttp://stream.test/two.m3u8\n" +
            "#EXTINF:-1 group-title=\"Sport\",Channel Three\nhttp://stream.test/three.m3u8\n")
        val icon = server.url("/icon.png").toString()
        // With a file, the helper opens the 本地文件 tab, presses 选择文件 and hands back the file's Uri
        // as the picker's result.
        val result = importThrough(activity, live = true, file = file, name = "Harbour Lights", icon = icon)
        assertTrue(result, result.startsWith("已导入 1 个内容源"))
        val source = activity.m3uStore.sources.single() as M3uSource
        assertEquals("Harbour Lights", source.title)
        assertEquals("", source.url)
        assertEquals(icon, activity.getSharedPreferences("source_branding", 0).getString("m3u:" + source.id, null))
    }

    /** A picked document whose name can't be read is still imported. */
    @Test fun aPickedFileWhoseNameCantBeReadIsImported() {
        val file = File(activity.cacheDir, "nameless.m3u").apply { writeText(playlist) }
        // Registers the provider under authority test.nameless; the Uri's path is the file's
        // absolute path, which openFile opens directly.
        Robolectric.setupContentProvider(NamelessDocuments::class.java, "test.nameless")
        val result = importThrough(activity, live = true, file = file, picked = Uri.parse("content://test.nameless/" + file.path))
        assertTrue(result, result.startsWith("已导入 1 个内容源"))
    }

    /** A document provider that serves files but refuses to tell their names. */
    class NamelessDocuments : android.content.ContentProvider() {
        override fun onCreate() = true
        /**
         * Any query, including one for the display name, throws, so the import has to cope without
         * a name.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): android.database.Cursor =
            throw SecurityException("no names")
        /**
         * Opens the Uri's path as a local file, read-only.
         */
        override fun openFile(uri: Uri, mode: String) = android.os.ParcelFileDescriptor.open(File(uri.path!!), android.os.ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: android.content.ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** A source list opens the picker: the entry that can't be imported is shown disabled, the chosen ones are imported with their logos. */
    /** A failed import's full messages open and close under 查看失败详情. */
    @Test fun aFailedImportsDetailsOpenAndClose() {
        // Nothing answers on localhost:9, so the link fails and the result starts with 未能导入.
        assertTrue(importThroughPanel(activity, link = "http://localhost:9/none.m3u", live = true).startsWith("未能导入"))
        // The toggle is looked for in the newest showing dialog, and its label is expected to flip
        // after one click.
        val toggle = findText(awaitScreen(activity) { shownDialog { it is TextView && it.text.toString() == "查看失败详情" } }, "查看失败详情")!!
        clickView(toggle)
        assertEquals("收起失败详情", (toggle as TextView).text.toString())
    }

    @Test fun aSourceListOpensThePickerAndTheChosenSourcesAreImported() {
        // The sheet step runs after the import button is pressed and before the helper waits for
        // the result, so it can drive the picker that the source list opens.
        val result = importThrough(activity, link = server.url("/sources.json").toString()) {
            val sheet = awaitScreen(activity) { shownDialog { it is TextView && it.text.toString() == "导入所选（0）" } }
            // Three entries, two importable and none selected; the Python entry stays in the list
            // but counts as not importable.
            assertTrue(viewTexts(sheet), viewTexts(sheet).contains("共 3 项 · 可导入 2 · 已选 0"))
            assertFalse(findText(sheet, "Snake Site · Python 尚未接入")!!.isEnabled)
            // 全选 selects only the importable entries, so the button then reads （2）.
            clickView(findText(sheet, "全选")!!)
            clickView(findText(sheet, "导入所选（2）")!!)
        }
        assertTrue(result, result.startsWith("已导入 2 个内容源"))
        // The VOD entry lands in vodStore, and the JS entry lands in the module repository under
        // its manifest id, not under its list name.
        assertEquals("Atlas VOD", activity.vodStore.sources.single().title)
        assertEquals("Orchard JS", activity.repository.sources["test.orchard"]!!.manifest.title)
        assertEquals(server.url("/img/o.png").toString(), activity.getSharedPreferences("source_branding", 0).getString("module:test.orchard", null))
    }
}

/**
 * Imports through the import panel as a user does: the header's 设置, its 内容源 row, then 导入内容源 (or
 * 导入直播源 and M3U 订阅 for a live source or pasted text), the type chip, the link or the pasted text, the name
 * and icon fields that the toggle shows, and the import button. Returns the text of the panel's result.
 */
internal fun importThroughPanel(activity: MainActivity, link: String = "", type: String = "自动识别", pasted: String? = null,
                                name: String = "", icon: String = "", live: Boolean = pasted != null): String =
    importThrough(activity, link, type, pasted, name, icon, live)

/** The same with a picked file (the 本地文件 tab and the document picker), or a step in a sheet that the import opens. */
private fun importThrough(activity: MainActivity, link: String = "", type: String = "自动识别", pasted: String? = null, name: String = "",
                          icon: String = "", live: Boolean = pasted != null, file: File? = null,
                          picked: Uri? = file?.let(Uri::fromFile), sheet: () -> Unit = {}): String {
    // Starts from the header's settings button, found by content description on the whole window.
    clickView(findView(activity.window.decorView) { it.contentDescription == "设置" }!!)
    // Rows are found by tag, and the click waits until the settings screen has drawn them.
    clickView(awaitScreen(activity) { findView(activity.body) { it.tag == "内容源" } })
    clickView(awaitScreen(activity) { findView(activity.body) { it.tag == if (live) "导入直播源" else "导入内容源" } })
    // The live entry first opens a chooser dialog; M3U 订阅 is picked there before the panel
    // appears.
    if (live) clickView(findText(awaitScreen(activity) { shownDialog { it is TextView && it.text.toString() == "M3U 订阅" } }, "M3U 订阅")!!)
    // The panel is the newest showing dialog that contains the link field.
    val panel = awaitScreen(activity) { shownDialog { it.contentDescription == "内容源链接" } }
    if (pasted != null) {
        clickView(findText(panel, "粘贴文本")!!)
        (findView(panel) { it.contentDescription == "M3U 频道列表文本" } as EditText).setText(pasted)
    } else if (file != null) {
        clickView(findText(panel, "本地文件")!!)
    } else {
        // The type chip is shown only for a non-live link; clicking it opens the choices, and the
        // one whose text equals type is clicked.
        if (!live) {
            clickView(findView(panel) { it.contentDescription == "选择内容源类型" }!!)
            clickView(findView(panel) { it is TextView && it.isClickable && it.text.toString() == type }!!)
        }
        (findView(panel) { it.contentDescription == "内容源链接" } as EditText).setText(link)
    }
    val nameField = findView(panel) { it.contentDescription == "内容源名称" } as EditText
    // The name and icon fields are hidden until the toggle whose label starts with 自定义名称与图标 is
    // clicked.
    if (!nameField.isShown) clickView(findView(panel) { it is TextView && it.text.toString().startsWith("自定义名称与图标") }!!)
    // takeIf yields null while the field is hidden, so awaitScreen keeps polling until it is
    // shown.
    awaitScreen(activity) { nameField.isShown.takeIf { it } }
    nameField.setText(name)
    (findView(panel) { it.contentDescription == "内容源图标地址" } as EditText).setText(icon)
    // The button label depends on the mode: checking pasted text, choosing a file, or importing a
    // link.
    clickView(findView(panel) { it is TextView && it.text.toString() == if (pasted != null) "检查频道列表" else if (file != null) "选择文件" else "导入链接" }!!)
    // The click started the document picker for a result; the shadow hands it back RESULT_OK with
    // the picked Uri, which defaults to the file's own Uri.
    if (file != null) shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
    sheet()
    // The header row starts with 已导入 on success or 未能导入 on failure. Its parent's texts are
    // returned, so the whole result block, with any detail lines, comes back.
    val header = awaitScreen(activity) { findView(panel) { it is TextView && it.text.toString().let { t -> t.startsWith("已导入") || t.startsWith("未能导入") } } }
    return viewTexts(header.parent as View)
}

/**
 * Polls for up to 20 seconds of wall time. Each round advances the paused main looper's clock by
 * 50 ms, running whatever falls due, and the sleep gives background work such as network calls
 * time to finish. On timeout the error lists the texts of the screen and of every showing dialog.
 */
private fun <T> awaitScreen(activity: MainActivity, probe: () -> T?): T {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        probe()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out; screen: " + viewTexts(activity.window.decorView) + "; sheets: " +
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).joinToString(" | ") { viewTexts(it.window!!.decorView) })
}

/**
 * The list is reversed so that the newest showing dialog wins; dismissed dialogs stay in the
 * shadow's list and are filtered out.
 */
private fun shownDialog(test: (View) -> Boolean): View? = ShadowDialog.getShownDialogs().reversed().filter(Dialog::isShowing)
    .map { it.window!!.decorView }.firstOrNull { findView(it, test) != null }

/**
 * Climbs from the view to the nearest clickable ancestor, since a label inside a row is often not
 * clickable itself; the assertion fails if none is.
 */
private fun clickView(view: View) {
    var target: View? = view
    while (target != null && !target.isClickable) target = target.parent as? View
    assertNotNull("nothing clickable holds $view", target)
    target!!.performClick()
}

/**
 * Matches the whole text exactly; the first match in tree order is returned.
 */
private fun findText(root: View, text: String): TextView? = findView(root) { it is TextView && it.text.toString() == text } as TextView?

private fun findView(root: View, test: (View) -> Boolean): View? {
    // Depth-first, with the root tested before its children and children in index order, so the
    // first match in that order is returned.
    if (test(root)) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), test)?.let { return it }
    return null
}

/**
 * Joins the texts of every TextView (EditText included) depth-first with single spaces and drops
 * blank ones; other leaf views count as empty.
 */
private fun viewTexts(view: View): String = when (view) {
    is ViewGroup -> (0 until view.childCount).map { viewTexts(view.getChildAt(it)) }.filter { it.isNotBlank() }.joinToString(" ")
    is TextView -> view.text.toString()
    else -> ""
}
