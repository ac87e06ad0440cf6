package dev.belsara.app

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope as KCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job as KJob
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import unnamed.*

/**
 * The main screen and launcher activity. It holds the app's sources (JS modules, JSON rule sites,
 * VOD interfaces, M3U playlists), shows the discovery feed of the chosen source, search, the
 * library, the settings, and opens details and the players. Screens are pages: navigate() pushes
 * the current one (a BrowseScene) on backStack and builds a fresh page with its own body; back
 * pops it again. The route of every page (a NavRoute) is saved with the instance state and replayed
 * after the process comes back.
 */
class MainActivity : BaseActivity2() {

    companion object {
        /** Spacing between the rows of a page, in dp. */
        const val ROW_SPACING_DP = 12

        /** The side margin of page content, in dp. */
        const val BASE_MARGIN_DP = 16

        /** Launch mode of the screen: 0 is the normal browse mode. */
        const val mode = 0

        /** Window flags that the screen adds on top of its theme: none. */
        const val sharedFlags = 0

        /** Version of the saved instance state; state saved under another version is ignored. */
        const val stateVersion = 2

        /**
         * System UI flags of the screen: a stable layout drawn behind the status and navigation
         * bars (LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION, LAYOUT_FULLSCREEN); the insets listeners
         * keep the content clear of them.
         */
        const val STABILITY_FLAGS = 0x100 or 0x200 or 0x400

        /** Request code of the document picker that SourceImportPanel opens through MainActivityAction. */
        const val REQUEST_PICK_SOURCES = 100

        /** Request code of the notification permission asked before the first download. */
        const val REQUEST_NOTIFICATIONS = 204

        /** The bottom tabs, in order (the segmented bar holds three). */
        @JvmField
        val TABS = listOf("发现", "搜索", "我的")

        /** The icons of the tabs, in the same order. */
        private val TAB_ICONS = listOf("home", "search", "heart")

        /** Text colour of secondary lines, hints and summaries. */
        @JvmStatic
        fun getMutedTextColor(): Int = MediaUtils.getSecondaryTextColor()

        /** The favourites key of entry from module: hex SHA-256 of both, the format backups check. */
        @JvmStatic
        fun buildCacheKey(entry: MediaEntry, module: String): String = PlaybackUtils.sha256Hex(module, entry.id)

        // The static forms below are the ones Java callers use for calls that leave arguments at
        // their defaults: mask bit n set means the n-th argument after the activity is defaulted.

        @JvmStatic
        fun showOptionsSheet(activity: MainActivity, context: Context, title: String, labels: List<*>, selected: Int, ids: List<*>?, action: Any?, mask: Int) =
            activity.showOptionsSheet(context, title, labels, if (mask and 8 != 0) -1 else selected, if (mask and 16 != 0) null else ids, action)

        @JvmStatic
        @JvmName("showOptionsSheet\$default")
        fun showOptionsSheetDefault(activity: MainActivity, context: Context, title: String, labels: List<*>, selected: Int, ids: List<*>?, action: Any?, mask: Int) =
            showOptionsSheet(activity, context, title, labels, selected, ids, action, mask)

        @JvmStatic
        fun showOptionsDialog(activity: MainActivity, context: Context, title: String, labels: List<*>, selected: Int, ids: List<*>?, action: Any?, mask: Int) =
            showOptionsSheet(activity, context, title, labels, selected, ids, action, mask)

        @JvmStatic
        fun detectFormatAndPlay(activity: MainActivity, title: String, source: StreamSource, key: String?, episode: ChannelItem?, subtitle: String?, poster: String?, mask: Int) =
            activity.detectFormatAndPlay(title, source, if (mask and 4 != 0) null else key, if (mask and 8 != 0) null else episode,
                if (mask and 16 != 0) null else subtitle, if (mask and 32 != 0) null else poster)

        @JvmStatic
        @JvmName("detectFormatAndPlay\$default")
        fun detectFormatAndPlayDefault(activity: MainActivity, title: String, source: StreamSource, key: String?, episode: ChannelItem?, subtitle: String?, poster: String?, mask: Int) =
            detectFormatAndPlay(activity, title, source, key, episode, subtitle, poster, mask)

        @JvmStatic
        fun navigate(activity: MainActivity, title: String, key: String, fill: Boolean, hideNav: Boolean, mask: Int) =
            activity.navigate(title, key, if (mask and 4 != 0) true else fill, if (mask and 8 != 0) false else hideNav)

        @JvmStatic
        fun renderPage(activity: MainActivity, title: String, back: Task?, hideNav: Boolean, fill: Boolean, mask: Int) =
            activity.renderPage(title, if (mask and 2 != 0) null else back, if (mask and 4 != 0) false else hideNav, if (mask and 8 != 0) false else fill)

        @JvmStatic
        fun showImage(activity: MainActivity, url: String?, key: String, fill: Boolean, hideNav: Boolean, mask: Int) =
            activity.showImage(url, key, if (mask and 4 != 0) false else fill, if (mask and 8 != 0) false else hideNav)

        @JvmStatic
        fun applyFilter(activity: MainActivity, route: NavRoute?) = activity.applyRoute(route)

        @JvmStatic
        fun recordNavigation(activity: MainActivity, route: NavRoute?) = activity.applyRoute(route)

        @JvmStatic
        fun openM3uSettings(source: M3uSource, activity: MainActivity) = activity.showSubscriptionMenu(source, ActionRunner2(0, activity, MainActivity::class.java, "showM3uSources", "showM3uSources()V", 0, 0.toByte()))

        @JvmStatic
        fun openVodLine(activity: MainActivity, source: VodSource, categoryId: String?, query: String?, mask: Int) =
            activity.openVodCategory(source, categoryId, if (mask and 4 != 0) null else query)

        @JvmStatic
        fun openVodSource(activity: MainActivity, source: VodSource, categoryId: String?, query: String?, mask: Int) =
            activity.openVodCategory(source, if (mask and 2 != 0) null else categoryId, if (mask and 4 != 0) null else query)

        @JvmStatic
        fun openCategory(activity: MainActivity, source: VodSource, categoryName: String?, query: String?, mask: Int) {
            val category = source.categories.firstOrNull { (it as Category).name == categoryName } as Category?
            activity.openVodCategory(source, category?.value ?: categoryName, if (mask and 4 != 0) null else query)
        }

        @JvmStatic
        fun showSearch(activity: MainActivity, query: String?, sourceKey: String?, mask: Int) =
            activity.showSearchPage(query ?: "", if (mask and 2 != 0) null else sourceKey)

        @JvmStatic
        fun submitSearch(input: EditText, holder: ActivityHolder?, activity: MainActivity, sourceKey: String?) {
            val query = input.text.toString().trim()
            if (query.isBlank()) return
            activity.hideKeyboard(input)
            if (holder != null) {
                activity.runModuleSearch(holder, query)
            } else {
                activity.showSearchPage(query, sourceKey)
            }
        }

        @JvmStatic
        fun onSourcePicked(holders: ArrayList<*>, manifest: WidgetManifest, vodSources: ArrayList<*>, activity: MainActivity, index: Int) {
            // Rows list the module's own catalogues first and then the VOD sources.
            if (index < holders.size) {
                val catalog = holders[index] as Catalog
                activity.showSourcePage("module:" + manifest.id, catalog)
            } else if (index - holders.size < vodSources.size) {
                activity.openVodCategory(vodSources[index - holders.size] as VodSource, null, null)
            }
        }

        @JvmStatic
        fun createLoader(activity: MainActivity, moduleId: String, catalog: Catalog?, items: List<*>?, filters: Map<String, Any?>?, onOpen: Callback2?, mask: Int): BrowseHomeView =
            activity.createLoader(moduleId, if (mask and 2 != 0) null else catalog, if (mask and 4 != 0) null else items,
                if (mask and 8 != 0) null else filters, if (mask and 16 != 0) null else onOpen)

        /** The favourite record kept for a downloaded or saved module item. */
        @JvmStatic
        fun createCatalogItem(moduleId: String, entry: MediaEntry, category: String?): SavedCinemaItem =
            SavedCinemaItem(if (category.isNullOrBlank()) moduleId else "$moduleId#$category", entry, null)

        /**
         * Views of the app's own classes cache their icons and colours when they are built; after
         * the icon settings change, every such view under root is rebuilt once (seen holds the ones
         * already done, compared by identity).
         */
        @JvmStatic
        fun replaceCustomViews(seen: MutableSet<Any>, root: View?) {
            if (root == null || !seen.add(root)) return
            if (root is SourceIconView) {
                // An icon loads when it is attached: a fresh copy in its place tries again.
                val parent = root.parent as? ViewGroup
                if (parent != null) {
                    val index = parent.indexOfChild(root)
                    val copy = SourceIconView(root.context, root.sourceName, root.sourceKey, root.allowRemote)
                    seen.add(copy)
                    parent.removeViewAt(index)
                    parent.addView(copy, index, root.layoutParams)
                }
                return
            }
            if (root is ViewGroup) {
                for (i in 0 until root.childCount) replaceCustomViews(seen, root.getChildAt(i))
            }
        }

        @JvmStatic
        fun refreshViewTree(page: View) {
            page.invalidate()
            page.requestLayout()
            val activity = page.context as? MainActivity ?: return
            // The favourites tab and the library read their lists again.
            if (activity.page == page) activity.reloadCurrentPage()
        }

        @JvmStatic
        fun resolveEpisodeSet(activity: MainActivity, key: String, title: String, groups: EpisodeGroupList, episodeKey: String,
                              lookup: IndexLookup?, danmaku: DanmakuRemoteFetch?, resolver: Any?, mask: Int): ChannelItem =
            activity.resolveEpisodeSet(key, title, groups, episodeKey, if (mask and 16 != 0) null else lookup,
                if (mask and 32 != 0) null else danmaku, if (mask and 128 != 0) null else resolver)

        @JvmStatic
        fun showEpisodeCards(activity: MainActivity, bar: ProgressBar, page: LinearLayout, status: TextView, group: LinearLayout,
                             handler: PlaylistHandler, fetcher: HomeSectionFetcher) {
            group.removeAllViews()
            bar.visibility = View.VISIBLE
            status.text = ""
            activity.uiJobs.launch { ModuleLoadCoroutine(activity, page, handler, bar, status, group, fetcher).invoke(this) }
        }

        /**
         * Called on every layout pass of the root: while the keyboard covers more than a sixth of
         * the screen the bottom bar goes and the root keeps the keyboard's height as bottom
         * padding; state.value remembers the last visible height so unchanged passes return early.
         */
        @JvmStatic
        fun adjustPaddingForIme(root: LinearLayout, activity: MainActivity, state: ManifestCounter, imeShown: MutableBoolean) {
            val frame = android.graphics.Rect()
            root.getWindowVisibleDisplayFrame(frame)
            val visible = frame.height()
            if (visible == state.value) return
            state.value = visible
            val full = root.rootView.height
            val covered = full - frame.bottom
            val shown = covered > full / 6
            if (shown == imeShown.value && !shown) return
            imeShown.value = shown
            activity.imeInset = if (shown) covered else 0
            activity.bottomBar?.visibility = if (shown || activity.navHidden) View.GONE else View.VISIBLE
            activity.updatePlayerPosition(false)
        }

        /**
         * Scrolling down by more than 24dp in total hides the bottom bar, scrolling up by as much
         * shows it again; the counter keeps the distance travelled in the current direction.
         */
        @JvmStatic
        fun handleScrollDelta(counter: ManifestCounter, activity: MainActivity, delta: Int) {
            if (delta == 0) return
            if ((delta > 0) != (counter.value > 0)) counter.value = 0
            counter.value += delta
            val threshold = activity.dp(24)
            if (counter.value > threshold) {
                activity.animateBottomBar(true)
                counter.value = 0
            } else if (counter.value < -threshold) {
                activity.animateBottomBar(false)
                counter.value = 0
            }
        }

        /**
         * Fills the filter bar of a module wall: one chip per distinct form field of items (the
         * first field of each id), labelled with the value chosen in values; a tap opens the
         * field's chooser, which writes values and runs the wall's reload task again.
         */
        @JvmStatic
        fun buildFilterOptions(source: ActionTarget, items: CatalogueHolder<*>, values: CatalogueHolder<*>, reload: CatalogueHolder<*>,
                               scroll: HorizontalScrollView, bar: LinearLayout, activity: MainActivity, moduleId: String) {
            bar.removeAllViews()
            val fields = ((items.items ?: items.value) as? List<*>).orEmpty().filterIsInstance<FormField>().distinctBy { it.id }
            @Suppress("UNCHECKED_CAST")
            val chosen = LinkedHashMap((values.value as? Map<String, Any?>).orEmpty())
            for (field in fields) {
                val current = chosen[field.id]?.toString()
                val option = field.options.firstOrNull { (it as Category).value == current } as Category?
                val label = field.title + "：" + (option?.label?.takeIf { it.isNotBlank() } ?: current?.takeIf { it.isNotBlank() } ?: "不限")
                val chip = AppHelpers.createSmallChip(activity, label, Task { Unit })
                chip.setOnClickListener { anchor ->
                    ListSelectionAction(field, activity, chosen, current ?: "", items, field.id, source, values).invoke(anchor)
                }
                val params = LinearLayout.LayoutParams(-2, activity.dp(34))
                params.rightMargin = activity.dp(8)
                bar.addView(chip, params)
            }
            scroll.visibility = if (fields.isEmpty()) View.GONE else View.VISIBLE
            reload.data = moduleId
        }

        /**
         * The type switch of the TMDB match form: the chosen type goes to typeHolder, its button is
         * marked, and the fields are relabelled for a film or a series.
         */
        @JvmStatic
        fun applyMediaType(typeHolder: CatalogueHolder<Any?>, title: TextView, activity: MainActivity, summary: TextView, query: EditText,
                           year: EditText, movieButton: TextView, tvButton: TextView, type: String) {
            typeHolder.value = type
            AppHelpers.applySelectedStyle(movieButton, type == "movie")
            AppHelpers.applySelectedStyle(tvButton, type == "tv")
            val film = type == "movie"
            title.text = if (film) "关联电影" else "关联剧集"
            query.hint = if (film) "电影名称" else "剧集名称"
            year.hint = if (film) "上映年份（可选）" else "首播年份（可选）"
            summary.text = if (film) "按片名和年份在 TMDB 查找电影" else "按剧名和首播年份在 TMDB 查找剧集"
            summary.setTextColor(getMutedTextColor())
        }
    }

    // ---- Sources and services ------------------------------------------------------------

    /** The TMDB catalogue and the services of this screen (module manager, page loader, rule client). */
    lateinit var catalog: AppDependencies

    /** The JS modules; the same manager that catalog hands out. */
    lateinit var repository: ModuleManager

    lateinit var m3uStore: PlaylistSourceStore
    lateinit var webRules: WebRuleStore
    lateinit var vodStore: VodStore

    /** Backup, restore and rollback of the settings, with its document launchers. */
    lateinit var coordinator: BackupRestoreManager

    /** The launcher that saves the diagnostic log to a document the user picks. */
    lateinit var pickFileLauncher: ConfigStore

    /** The VOD interface client. */
    @JvmField
    val apiClient = VodApiClient()

    /** The rule-site client, with its check cache in debug builds (ActivityActionTask 7). */
    val dataStore: RuleSiteClient by lazy { ActivityActionTask(this, 7.toByte()).run() as RuleSiteClient }

    /** The page loader for rule sites whose play pages need a browser (ActivityActionTask 5). */
    @JvmField
    val pageLoader: Lazy<WebPageLoader2> = lazy { ActivityActionTask(this, 5.toByte()).run() as WebPageLoader2 }

    /** How long script and API replies stay cached (ActivityActionTask 3 reads api_cache_seconds). */
    val cacheSetting: CacheSetting by lazy { ActivityActionTask(this, 3.toByte()).run() as CacheSetting }

    /** Film ratings and metadata of TMDB titles. */
    internal val downloadQueue by lazy { MediaMetadataLoader() }

    /** Xtream accounts and the channel catalogue of the playlists (MainActivityTask2 4). */
    val xtreamRepository: XtreamSourceRepository by lazy { MainActivityTask2(this, 4.toByte()).run() as XtreamSourceRepository }

    /** The prober of the live line check, made on first use. */
    @JvmField
    val routeProber = Task { lineProber }
    private val lineProber by lazy { LazyFactory(23.toByte()).run() as RangeFetcher }

    /** The live channels' store, which keeps the line each channel played last. */
    @JvmField
    val routeHistory = Task { channelStore }
    private val channelStore by lazy { M3uChannelStore(this) }

    /** The browse history (MenuAction 1). */
    private val historyStore: DataStore by lazy { MenuAction(this, 1.toByte()).run() as DataStore }

    /**
     * The settings ("settings" preferences, ActivityActionTask 17 moves an old danmaku switch);
     * Java reads them through sharedPrefs() and prefs().
     */
    @get:JvmName("settingsPrefs")
    val sharedPrefs: SharedPreferences by lazy { ActivityActionTask(this, 17.toByte()).run() as SharedPreferences }

    fun sharedPrefs(): SharedPreferences = sharedPrefs

    fun prefs(): SharedPreferences = sharedPrefs

    /** The favourites' preferences, as the library's "取消收藏" (MultiLambda 16) edits them. */
    fun getSharedPrefs(): SharedPreferences = favoritePrefs

    /** The favourites, one JSON record per buildCacheKey (ActivityActionTask 28). */
    private val favoritePrefs: SharedPreferences by lazy { ActivityActionTask(this, 28.toByte()).run() as SharedPreferences }

    // ---- Coroutine scopes -------------------------------------------------------------------

    /** The screen's scope for the project's coroutine machinery; cancelled in onDestroy. */
    @JvmField
    val coroutineScope = TaskScope(JsonUtils.plus(ViewAccessibility.createJob(), DispatcherHolder.main))

    /** The same scope, under the names that other screens' code reads. */
    @JvmField
    val scope: TaskScope = coroutineScope
    @JvmField
    val uiScope: TaskScope = coroutineScope
    @JvmField
    val activityScope: TaskScope = coroutineScope

    /** Kotlin coroutines of the screen (loads started by startFetch and the list jobs). */
    @JvmField
    val uiJobs: KCoroutineScope = MainScope()

    // ---- Views of the screen ---------------------------------------------------------------

    /** The root frame that holds every page, the bars and the mini player. */
    lateinit var sceneHost: FrameLayout

    /** The frame that shows the current page. */
    private lateinit var pageFrame: FrameLayout

    /** The current page and its body, where screens add their content. */
    lateinit var page: LinearLayout
    lateinit var body: ViewGroup

    /** Full-screen progress and status of a load that has nothing to show yet. */
    lateinit var progress: ProgressBar
    lateinit var status: TextView

    /** The thin progress shown above cached content while it reloads. */
    @JvmField
    var progressBar2: ProgressBar? = null

    @JvmField
    var header: LinearLayout? = null
    private var titleView: TextView? = null
    private var backButton: View? = null

    @JvmField
    var bottomBar: View? = null
    private var tabBar: SegmentedControl? = null
    private val tabViews = LinkedHashMap<String, View>()

    /** The height the keyboard covers while it is up (0 otherwise). */
    @JvmField
    var imeInset = 0

    /** The bottom system inset, kept for the bar and the mini player. */
    @JvmField
    var bottomOffset = 0

    /** True while the bottom bar is hidden for the current page. */
    @JvmField
    var navHidden = false

    /** True while a full-screen load covers the page; the bar then sits at getContentOffset(). */
    @JvmField
    var loading = false

    @JvmField
    var miniPlayer: MiniPlayer? = null

    /** The player of playback outside the player screens, while there is one; ActionTask3 pauses it. */
    @JvmField
    var player: PlayerController? = null

    /** The back handling of the screen (BackPressAction, kind 2). */
    @JvmField
    var backCallback: BackPressAction? = null

    // ---- Page state ---------------------------------------------------------------------------

    @JvmField
    var currentTab = "发现"

    /** The key of the current page ("__web", "__vod:<id>", "__tmdb", a source id ...). */
    @JvmField
    var currentSourceId: String? = null

    /** The title of the current page. */
    @JvmField
    var currentTitle = ""

    /** The route of the current page, saved with the instance state. */
    @JvmField
    var currentRoute: NavRoute? = null

    /** The back action of the current page, when it has its own. */
    @JvmField
    var pageBack: Task? = null

    /** The pages under the current one. */
    @JvmField
    val backStack = ArrayList<BrowseScene>()

    /** Pages kept alive per tab, so switching tabs returns to where the tab was left. */
    @JvmField
    val activeTasks = LinkedHashMap<String, BrowseScene>()

    /** The scene of the current page, the one being replaced, and the one of an open dialog page. */
    @JvmField
    var activeItem: BrowseScene? = null
    @JvmField
    var pendingDialog: BrowseScene? = null
    @JvmField
    var activeDialog: BrowseScene? = null

    /** A page opened over the tab's root; null on the root itself. */
    @JvmField
    var subPage: String? = null

    /** The content views of the current page; at most one of them is set. */
    @JvmField
    var homeContent: HomeView? = null
    @JvmField
    var listContent: MovieBrowseView? = null
    @JvmField
    var detailContent: MediaDetailView? = null
    @JvmField
    var playerContent: BrowseView? = null
    @JvmField
    var gridContent: HomeFeedView? = null
    @JvmField
    var filterState: BrowseGridLayout? = null
    @JvmField
    var activeFeed: EpisodeDetailView? = null
    @JvmField
    var audioSection: BrowseHomeView? = null
    @JvmField
    var detailView: MediaDetailView? = null

    /** The loading panel of a page that shows its own progress. */
    @JvmField
    var loadingPanel: LoadingPanel? = null

    /** The load that startFetch runs; a newer load replaces it. */
    @JvmField
    var loadJob: KJob? = null

    /** A restore of routes that waits for the load in progress. */
    @JvmField
    var pendingRestore = false
    @JvmField
    val pendingRestoreItems = ArrayList<Any?>()

    /** Set while the notification permission asked before a download is pending. */
    @JvmField
    var notificationPermissionPending = false

    /** Counts page changes; a runnable posted for an older page sees another value and stops. */
    @JvmField
    var colorIndex = 0

    /** Counts the live checks started; a result of an older one is dropped. */
    @JvmField
    var pageRequestId = 0L

    /** Counts the searches of a source page; ModuleActionHandler starts again at 1. */
    @JvmField
    var pageNumber = 0

    @JvmField
    var liveRefreshJob: LoggingErrorHandler? = null

    /** The callback of a tab change that waits for the current page to finish. */
    @JvmField
    var pendingCallback: Task? = null

    /** The source page in search mode: the query, its results, the catalogue and its values. */
    @JvmField
    var searchQuery = ""
    @JvmField
    var allItems: ArrayList<Any?> = ArrayList()
    @JvmField
    var currentFilter2: Catalog? = null
    @JvmField
    var sourceMap: Map<String, Any?> = emptyMap()

    /** Section routes of the audio browse page, cleared when the module's categories change. */
    @JvmField
    val browseRoutes = ArrayList<Any?>()

    /** Icons and names of the sources, by source key. */
    @JvmField
    val brandingCache = HashMap<String, Any?>()

    /** Rendered rows of source home pages, by source key. */
    @JvmField
    val bitmapCache = BoundedLruMap(16, 0.75f, true, 1.toByte())

    /** Routes that the web bridge has announced, and whether the remote list was loaded. */
    @JvmField
    val cachedRemoteRoutes = ArrayList<Any?>()
    @JvmField
    var isRemoteLoaded = false

    /** Artwork and summary of the audio item about to play (set by CallbackFunction1). */
    @JvmField
    var currentModule: String? = null
    @JvmField
    var lastError: String? = null

    /** What the document picker (request 100) imports: the kind, the fallback title and the key. */
    @JvmField
    var sourceType: SourceType? = null
    @JvmField
    var fallbackText: String? = null
    @JvmField
    var currentSourceKey: String? = null

    /** Sets or cancels the reminder of a programme tapped in the guide (asking for notifications first). */
    @JvmField
    var adapterBinder: ConfigStore = ConfigStore(this)

    private var built = false

    // ---- Lifecycle ----------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        applyAppearance()
        requestedOrientation = resources.getInteger(R.integer.browse_orientation)
        super.onCreate(savedInstanceState)
        // The beta expiry applies here as in every screen: past it nothing is built and the
        // notice opens instead.
        if (!ReleaseClock.INSTANCE.enforceRelease(this)) return
        catalog = AppDependencies(this)
        repository = catalog.requireRepository()
        m3uStore = PlaylistSourceStore(File(filesDir, "m3u"))
        webRules = WebRuleStore(File(filesDir, "web-rules"))
        vodStore = VodStore(File(filesDir, "vod"))
        coordinator = BackupRestoreManager(this, DispatchLambda(1, this, MainActivity::class.java, "prepareForRestore", "prepareForRestore(Ljava/lang/Object;)V", 0, 9.toByte()))
        pickFileLauncher = registerForResult(Callback2 { uri ->
            if (uri is Uri) AppHelpers.startAsyncDefault(coroutineScope, null, null, DownloadCoroutine2(this, uri, null, 12.toByte()), 3)
            Unit
        }, JsonContract("text/plain"))
        backCallback = BackPressAction(this, 2.toByte())
        buildScreen()
        built = true
        val saved = savedInstanceState?.takeIf { it.getInt("state_version", -1) == stateVersion }
        if (saved != null) {
            restoreInstance(saved)
        } else {
            selectTab(sharedPrefs.getString("start_tab", "发现") ?: "发现")
        }
        handleIntent(intent)
        // The bundled sources are installed or updated in the background; the settings labels
        // follow once they are in.
        uiJobs.launch { refreshSourcesSafely(this@MainActivity) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (built) handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        if (built) ReleaseClock.INSTANCE.enforceRelease(this)
    }

    override fun onResume() {
        super.onResume()
        if (!built) return
        // Coming back from settings or a player: labels, the bar and the title page follow changes made there.
        updateSettingLabels(page)
        updatePlayerPosition(false)
        activeFeed?.let { EpisodeDetailView.refreshState(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!built) return
        outState.putInt("state_version", stateVersion)
        outState.putString("tab", currentTab)
        // The routes of the pages under the current one and the current one, oldest first.
        val routes = JSONArray()
        for (scene in backStack) scene.route?.let { routes.put(routeToJson(it)) }
        currentRoute?.let { routes.put(routeToJson(it)) }
        outState.putString("routes", routes.toString())
        val scroll = (body.parent as? ScrollView)?.scrollY ?: 0
        outState.putInt("scroll", scroll)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_PICK_SOURCES) {
            val type = sourceType
            val uris = ArrayList<Uri>()
            if (resultCode == RESULT_OK && data != null) {
                data.data?.let { uris.add(it) }
                val clip = data.clipData
                if (clip != null) for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { if (it !in uris) uris.add(it) }
            }
            if (uris.isNotEmpty() && type != null) importPickedFiles(type, uris, fallbackText, currentSourceKey)
            sourceType = null
            fallbackText = null
            currentSourceKey = null
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_NOTIFICATIONS && notificationPermissionPending) {
            notificationPermissionPending = false
            // The downloads run either way; the permission only decides whether they are shown.
            DownloadHelper.startDownloadAction(this, "kick", "")
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        val callback = backCallback
        if (built && callback != null && callback.active) callback.onBackPressed() else super.onBackPressed()
    }

    override fun onDestroy() {
        if (built) {
            loadJob?.cancel()
            liveRefreshJob?.cancel(null)
            captureScene().also { bodies.remove(it) }.release()
            for (scene in backStack) scene.release()
            for (scene in activeTasks.values) scene.release()
            backCallback?.release()
        }
        uiJobs.cancel()
        Checks.cancelScope(coroutineScope)
        super.onDestroy()
    }

    /** Theme and palette from the "appearance" setting, before any view is built. */
    private fun applyAppearance() {
        val appearance = getSharedPreferences("settings", Context.MODE_PRIVATE).getString("appearance", "dark")
        // "light" is light; "system" follows the night bit of uiMode; anything else is dark.
        val light = appearance == "light" || (appearance == "system" && (resources.configuration.uiMode and 48) != 32)
        MediaUtils.lightTheme = light
        setTheme(if (light) R.style.Theme_BelsaRa_Light else R.style.Theme_BelsaRa)
    }

    /** The extras that other screens and notifications open this screen with. */
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        when {
            intent.getBooleanExtra("open_downloads", false) -> {
                intent.removeExtra("open_downloads")
                getSharedPreferences("ui_state", Context.MODE_PRIVATE).edit().putInt("library_tab", 2).apply()
                activeTasks.remove("我的")
                tabStacks.remove("我的")
                if (currentTab == "我的") showBookmarks() else selectTab("我的")
            }
            intent.getBooleanExtra("open_radio_detail", false) -> {
                intent.removeExtra("open_radio_detail")
                // Only the nonce of this process opens the radio page; a stale intent is ignored.
                if (intent.getStringExtra("audio_nonce") == PlaybackController.sessionNonce) PlaybackController.openPlayer(this)
            }
            intent.action == "dev.belsara.app.OPEN_M3U_REMINDER" -> M3uReminderManager.loadReminders(this).firstOrNull { (it as ProgrammeEntry).token == intent.getStringExtra("m3u_reminder_token") }?.let { startFetch("正在打开频道", suspend { getCatalogue().loadCatalogue().channels }, MultiLambda(this, it, 17.toByte())) }
            intent.getBooleanExtra("backup_restore_open_settings", false) -> {
                intent.removeExtra("backup_restore_open_settings")
                showSettingsPanel()
                BackupRestoreManager.pendingState?.let { result ->
                    BackupRestoreManager.pendingState = null
                    showAlert(if (result.success) "恢复完成" else "恢复失败", result.message)
                }
            }
        }
    }

    /** Before a backup is restored: stop the loads and close the scripts, whose files it replaces. */
    fun prepareForRestore(value: Any?) {
        loadJob?.cancel()
        loadJob = null
        repository.closeRuntimes()
        cleanup()
    }

    private fun routeToJson(route: NavRoute): JSONObject = JSONObject()
        .put("kind", route.kind).put("source", route.source).put("id", route.id)
        .put("type", route.type).put("title", route.title).put("link", route.link)

    private fun routeFromJson(json: JSONObject): NavRoute = NavRoute(json.optString("kind"), json.optString("source").ifEmpty { null },
        json.optString("id").ifEmpty { null }, json.optString("type").ifEmpty { null }, json.optString("title").ifEmpty { null },
        json.optString("link").ifEmpty { null }, 0)

    private fun restoreInstance(saved: Bundle) {
        selectTab(saved.getString("tab") ?: "发现")
        val routes = runCatching { JSONArray(saved.getString("routes") ?: "[]") }.getOrDefault(JSONArray())
        val restoredRoutes = (0 until routes.length()).mapNotNull { routes.optJSONObject(it)?.let(::routeFromJson) }
        // Routes open one after the other: each waits for the load of the one before.
        pendingRestore = restoredRoutes.isNotEmpty()
        pendingRestoreItems.clear()
        pendingRestoreItems.addAll(restoredRoutes)
        replayRestore()
        val scroll = saved.getInt("scroll", 0)
        if (scroll > 0) body.post(ScrollRunnable(this, scroll))
    }

    /** Opens the next saved route, if a restore is pending. */
    fun replayRestore() {
        if (!pendingRestore) return
        val next = pendingRestoreItems.removeFirstOrNull() as NavRoute?
        if (next == null) {
            pendingRestore = false
            return
        }
        if (pendingRestoreItems.isEmpty()) pendingRestore = false
        openRoute(next)
    }

    /** Opens the page that a saved route describes. */
    fun openRoute(route: NavRoute) {
        val source = route.source ?: ""
        val entry = MediaEntry(route.id ?: "", route.type ?: "", route.title ?: "", "", route.link ?: "", "", "", "", false, 1048064)
        when (route.kind) {
            "vod_detail" -> vodStore.sources.firstOrNull { it.id == source }?.let { openVodDetail(it, entry) }
            "web_detail" -> webRules.rules.firstOrNull { it.id == source }?.let { openWebEpisodes(it, entry) }
            "module_detail" -> openModule(entry, source)
            "tmdb_detail" -> route.type?.toLongOrNull()?.let { openMovieDetail(it, route.id ?: "movie") }
            "m3u_live" -> loadLiveChannels()
            "module_search" -> runCatching { repository.getModule(source) }.getOrNull()?.let { runModuleSearch(it, route.id ?: "") }
            "audio_section" -> runCatching { repository.getModule(source) }.getOrNull()?.let { ActionDispatcher(route.id ?: "", this, source, 7.toByte()).invoke(it) }
            "module_wall" -> switchSource("module:$source")
            else -> replayRestore()
        }
    }

    // ---- The screen ---------------------------------------------------------------------------

    /**
     * The frame of the screen: pages fill it under a header that keeps clear of the status bar,
     * the tab bar floats above the bottom inset, and the mini player sits above the tab bar.
     */
    private fun buildScreen() {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = STABILITY_FLAGS
        val root = FrameLayout(this)
        root.setBackgroundColor(MediaUtils.getBackgroundColor())
        root.setOnApplyWindowInsetsListener(InsetsListener(this, 0.toByte()))
        sceneHost = root

        pageFrame = FrameLayout(this)
        root.addView(pageFrame, FrameLayout.LayoutParams(-1, -1))

        val head = AppHelpers.createHorizontalRow(this)
        head.gravity = Gravity.CENTER_VERTICAL
        head.setBackgroundColor(MediaUtils.getBackgroundColor())
        val back = RippleGlyphButton(this, "back", "返回", false)
        back.setOnClickListener { handleBackPress() }
        head.addView(back, LinearLayout.LayoutParams(dp(44), dp(44)))
        backButton = back
        val title = AppHelpers.createTextView(this, "", 19f, MediaUtils.getTextColor(), true)
        title.maxLines = 1
        title.ellipsize = android.text.TextUtils.TruncateAt.END
        head.addView(title, LinearLayout.LayoutParams(0, -2, 1f))
        titleView = title
        val searchIcon = RippleGlyphButton(this, "search", "搜索", false)
        searchIcon.setOnClickListener { ActionTask3(this, 28.toByte()).run() }
        head.addView(searchIcon, LinearLayout.LayoutParams(dp(44), dp(44)))
        val gear = RippleGlyphButton(this, "settings", "设置", false)
        gear.setOnClickListener { openSettings() }
        head.addView(gear, LinearLayout.LayoutParams(dp(44), dp(44)))
        head.setOnApplyWindowInsetsListener(InsetsListener(this, 1.toByte()))
        root.addView(head, FrameLayout.LayoutParams(-1, dp(58), Gravity.TOP))
        header = head
        // Pages start under the header, whatever height the top inset gives it.
        head.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> pageFrame.setPadding(0, v.height, 0, pageFrame.paddingBottom) }

        val thin = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
        thin.isIndeterminate = true
        thin.visibility = View.GONE
        progressBar2 = thin
        root.addView(thin, FrameLayout.LayoutParams(-1, dp(3), Gravity.TOP))
        head.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            (thin.layoutParams as FrameLayout.LayoutParams).topMargin = v.height
        }

        val player = MiniPlayer(this, CacheClearAction(this, 0.toByte()), CacheClearAction(this, 1.toByte()))
        miniPlayer = player
        val playerParams = FrameLayout.LayoutParams(-1, dp(60), Gravity.BOTTOM)
        playerParams.leftMargin = dp(10)
        playerParams.rightMargin = dp(10)
        root.addView(player, playerParams)

        // The tab bar is a segmented glass bar that blurs the page under it (ActivityActionTask 6).
        val bar = SegmentedControl(this, ActivityActionTask(this, 6.toByte()), 0)
        bar.elevation = dp(6).toFloat()
        for ((index, tab) in TABS.withIndex()) {
            val cell = FrameLayout(this)
            val column = AppHelpers.createVerticalLayout(this)
            column.gravity = Gravity.CENTER
            column.addView(IconView(this, TAB_ICONS[index], MediaUtils.getSecondaryTextColor()), LinearLayout.LayoutParams(dp(20), dp(20)))
            val label = AppHelpers.createTextView(this, tab, 11f, MediaUtils.getSecondaryTextColor(), false)
            label.gravity = Gravity.CENTER
            column.addView(label, LinearLayout.LayoutParams(-2, -2))
            cell.addView(column, FrameLayout.LayoutParams(-1, -1))
            cell.isFocusable = true
            cell.contentDescription = tab
            cell.setOnClickListener(SwitchClickListener(this, tab, cell, 4.toByte()))
            bar.tabRow.addView(cell, LinearLayout.LayoutParams(0, -1, 1f))
            tabViews[tab] = cell
        }
        val barParams = FrameLayout.LayoutParams(-1, dp(56), Gravity.BOTTOM)
        barParams.leftMargin = dp(BASE_MARGIN_DP * 2)
        barParams.rightMargin = dp(BASE_MARGIN_DP * 2)
        barParams.bottomMargin = dp(10)
        root.addView(bar, barParams)
        bottomBar = bar
        tabBar = bar

        setContentView(root)
        // While the keyboard is up, the bar steps aside and the page keeps clear of it
        // (LayoutChangeListener3 measures on every layout pass).
        root.viewTreeObserver.addOnGlobalLayoutListener(LayoutChangeListener3(head, this, ManifestCounter(), MutableBoolean()))
        newPage("", "__home", fill = true, hideNav = false)
    }

    /** The view the mini player blurs behind itself. */
    fun blurTarget(): View = pageFrame

    /** dp to pixels. */
    fun dp(value: Int): Int = AppHelpers.dpToPx(this, value)

    fun dp(value: Float): Int = AppHelpers.dpToPx(this, value.toInt())

    /** Where the content starts below the header, in pixels. */
    fun getContentOffset(): Int = header?.height ?: dp(58)

    /** The scene of the current page, as back and the tab switch keep it. */
    private fun captureScene(): BrowseScene {
        val scene = BrowseScene(page, body as? LinearLayout ?: page, progress, status, progressBar2, navHidden, currentTab, currentTitle,
            pageBack, currentSourceId ?: "", currentRoute, homeContent, listContent, detailContent ?: detailView, playerContent, gridContent,
            filterState, activeFeed, audioSection, currentSourceId ?: "")
        // The body of a scrolling page is kept separately, since BrowseScene holds linear layouts.
        scene.savedState = Bundle().also { state ->
            state.putInt("scroll", (body.parent as? ScrollView)?.scrollY ?: 0)
            state.putString("title", currentTitle)
            state.putString("sub_page", subPage)
        }
        bodies[scene] = body
        return scene
    }

    private val bodies = java.util.IdentityHashMap<BrowseScene, ViewGroup>()

    /** Puts a kept scene back as the current page. */
    private fun showScene(scene: BrowseScene) {
        pageFrame.removeAllViews()
        (scene.page.parent as? ViewGroup)?.removeView(scene.page)
        pageFrame.addView(scene.page, FrameLayout.LayoutParams(-1, -1))
        page = scene.page
        body = bodies.remove(scene) ?: scene.body
        progress = scene.progress
        status = scene.status
        navHidden = scene.navHidden
        currentTab = scene.tab
        currentTitle = scene.savedState?.getString("title") ?: scene.selected ?: ""
        subPage = scene.savedState?.getString("sub_page")
        pageBack = scene.back
        currentSourceId = scene.key
        currentRoute = scene.route
        homeContent = scene.home
        listContent = scene.wall
        detailContent = scene.detail
        detailView = scene.detail
        playerContent = scene.web
        gridContent = scene.landing
        filterState = scene.source
        activeFeed = scene.webDetail
        audioSection = scene.audio
        activeItem = scene
        colorIndex++
        titleView?.text = currentTitle
        updateChrome()
        val scroll = scene.savedState?.getInt("scroll", 0) ?: 0
        if (scroll > 0) body.post(ScrollRunnable(this, scroll))
        body.post(ScrollRunnable(colorIndex, this))
        // A kept "我的" page reads its favourites and history again (its downloads page does so on attach).
        (body.getChildAt(0) as? LibraryPanel)?.run { adapter?.refresh(); pagerAdapter.refreshCurrentPage() }
    }

    /**
     * Builds an empty page and makes it current: fill pages give their content the whole height
     * (lists and grids that scroll themselves), other pages scroll as a whole.
     */
    private fun newPage(title: String, key: String, fill: Boolean, hideNav: Boolean) {
        val column = AppHelpers.createVerticalLayout(this)
        val frame = FrameLayout(this)
        val content = AppHelpers.createVerticalLayout(this)
        content.setPadding(0, 0, 0, dp(ROW_SPACING_DP))
        if (fill) {
            frame.addView(content, FrameLayout.LayoutParams(-1, -1))
        } else {
            val scroller = ScrollView(this)
            scroller.isFillViewport = true
            scroller.isVerticalScrollBarEnabled = false
            scroller.addView(content, FrameLayout.LayoutParams(-1, -2))
            frame.addView(scroller, FrameLayout.LayoutParams(-1, -1))
        }
        val bar = ProgressBar(this)
        bar.visibility = View.GONE
        frame.addView(bar, FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER))
        val text = AppHelpers.createDefaultTextView(this, "", 13f, getMutedTextColor(), 8)
        text.gravity = Gravity.CENTER
        text.visibility = View.GONE
        val textParams = FrameLayout.LayoutParams(-1, -2, Gravity.CENTER)
        textParams.topMargin = dp(56)
        frame.addView(text, textParams)
        column.addView(frame, LinearLayout.LayoutParams(-1, 0, 1f))

        pageFrame.removeAllViews()
        pageFrame.addView(column, FrameLayout.LayoutParams(-1, -1))
        page = column
        body = content
        progress = bar
        status = text
        navHidden = hideNav
        currentTitle = title
        currentSourceId = key
        currentRoute = null
        pageBack = null
        homeContent = null
        listContent = null
        detailContent = null
        detailView = null
        playerContent = null
        gridContent = null
        filterState = null
        activeFeed = null
        audioSection = null
        loadingPanel = null
        activeItem = null
        colorIndex++
        titleView?.text = title
        updateChrome()
        body.post(ScrollRunnable(colorIndex, this))
    }

    /** Back button, bar and back handling for the current page. */
    private fun updateChrome() {
        val root = backStack.isEmpty()
        backButton?.visibility = if (root && pageBack == null) View.GONE else View.VISIBLE
        bottomBar?.visibility = if (navHidden) View.GONE else View.VISIBLE
        val bar = tabBar
        val index = TABS.indexOf(currentTab)
        if (bar != null && index >= 0) {
            if (bar.selectedIndex != index) {
                bar.selectedIndex = index
                bar.releaseSpring.animateToFinalPosition(index.toFloat())
            }
            for ((i, tab) in TABS.withIndex()) tabViews[tab]?.let { SegmentedControl.updateItemColors(i, bar, it) }
            bar.invalidate()
        }
        backCallback?.setEnabled(!(root && subPage == null && currentTab == "发现"))
        updatePlayerPosition(false)
    }

    /**
     * Opens a page over the current one: the current page goes on the back stack with its views
     * and state, and a fresh one with the given title takes its place.
     */
    fun navigate(title: String, key: String, fill: Boolean = true, hideNav: Boolean = false) {
        // The page stays alive under the new one; release() is for pages that are dropped.
        val scene = captureScene()
        backStack.add(scene)
        subPage = key
        newPage(title, key, fill, hideNav)
    }

    /** Replaces the current page in place (no new back entry); back runs the given action. */
    fun renderPage(title: String, back: Task? = null, hideNav: Boolean = false, fill: Boolean = false) {
        cleanup()
        // The page that is replaced is dropped with its work.
        val replaced = captureScene()
        bodies.remove(replaced)
        replaced.release()
        pendingDialog = replaced
        val key = currentSourceId ?: "__web"
        newPage(title, key, fill, hideNav)
        pageBack = back
        subPage = key
        updateChrome()
    }

    /** A settings page over the current one. */
    fun showSettingsPage(title: String, fill: Boolean) = navigate(title, "__settings:page", fill, true)

    /** The header that the last setHeader replaced; showImage gives it back to the page that it opens over. */
    private var replacedHeader: Pair<String, String?>? = null

    /** Sets the header of the current page and the key it stands for. */
    fun setHeader(title: String, key: String) {
        replacedHeader = currentTitle to currentSourceId
        currentTitle = title
        currentSourceId = key
        titleView?.text = title
    }

    /**
     * Opens a detail page whose header shows an image (a poster or backdrop); the image also goes
     * to the mini player's blur and the artwork viewer.
     */
    fun showImage(url: String?, key: String, fill: Boolean = false, hideNav: Boolean = false) {
        val title = currentTitle
        // MainActivityCallback sets the detail's header (this key) just before; the page under the detail keeps its own.
        replacedHeader?.takeIf { currentSourceId == key }?.let { (oldTitle, oldKey) -> currentTitle = oldTitle; currentSourceId = oldKey }
        replacedHeader = null
        navigate(title, key, fill, hideNav)
        if (!url.isNullOrBlank()) {
            val art = ArtworkView(this)
            art.setup()
            art.setOnClickListener {
                startActivity(Intent(this, ArtworkActivity::class.java).putExtra("poster_url", url).putExtra("title", currentTitle))
            }
            art.bindImage(coroutineScope, url, false, dp(640))
            val params = LinearLayout.LayoutParams(-1, dp(220))
            params.bottomMargin = dp(ROW_SPACING_DP)
            body.addView(art, params)
        }
    }

    /** Records the route of the current page, for the saved instance state. */
    fun applyRoute(route: NavRoute?) {
        currentRoute = route
        // A restore waits for each page before it opens the next one.
        if (pendingRestore) body.post { replayRestore() }
    }

    /** The page back button: the page's own action, or the page under it. */
    fun handleBackPress() {
        val back = pageBack
        if (back != null && backStack.isEmpty()) {
            pageBack = null
            back.run()
            return
        }
        goBack()
    }

    /** System back (BackPressAction): a page, then the first tab, then the app. */
    fun handleBackPressed() {
        if (backStack.isNotEmpty() || pageBack != null) {
            handleBackPress()
        } else if (currentTab != "发现") {
            selectTab("发现")
        } else {
            finish()
        }
    }

    fun handleBackKey() = handleBackPressed()

    fun navigateBack() = goBack()

    /** Drops the current page and shows the one under it. */
    fun goBack() {
        val previous = backStack.removeLastOrNull()
        if (previous == null) {
            pageBack?.let { pageBack = null; it.run() }
            return
        }
        cleanup()
        val current = captureScene()
        bodies.remove(current)
        current.release()
        pendingDialog = null
        showScene(previous)
        if (backStack.isEmpty()) subPage = null
        updateChrome()
        if (backStack.isEmpty() && currentTab == "发现" && homeStale) loadHome()
    }

    /** Cancels the load of the current page and hides its progress. */
    fun cleanup() {
        loadJob?.cancel()
        loadJob = null
        loading = false
        if (::progress.isInitialized) {
            progress.visibility = View.GONE
            status.visibility = View.GONE
        }
        progressBar2?.visibility = View.GONE
        loadingPanel?.setLoadingText(null)
    }

    /** Forgets the restore that was waiting for a load. */
    fun clearPending() {
        pendingRestore = false
        pendingRestoreItems.clear()
        pendingCallback = null
    }

    /**
     * Stops the work of the pages kept for the other tabs and drops them (after settings that change
     * sources); the pages under the current one stay, so back still leads to them.
     */
    fun resetState() {
        cleanup()
        clearPending()
        for (scene in activeTasks.values) scene.release()
        activeTasks.clear()
        bodies.clear()
    }

    // ---- Tabs ---------------------------------------------------------------------------------

    /**
     * Shows a tab: the page that the tab was left on comes back; a tab opened for the first time
     * builds its root page.
     */
    fun selectTab(tab: String) {
        val target = if (tab in TABS) tab else "发现"
        if (pendingCallback != null) {
            val callback = pendingCallback
            pendingCallback = null
            callback?.run()
        }
        if (target == currentTab) {
            // The same tab again: back to its root, which is built when there is none yet.
            if (backStack.isNotEmpty()) {
                while (backStack.isNotEmpty()) goBack()
                return
            }
            if (body.childCount > 0) return
        } else {
            cleanup()
            // The first, empty page of the screen is not kept.
            if (currentSourceId != "__home" || body.childCount > 0) {
                activeTasks[currentTab] = captureScene()
                tabStacks[currentTab] = ArrayList(backStack)
            }
            backStack.clear()
            currentTab = target
            val kept = activeTasks.remove(target)
            if (kept != null) {
                backStack.addAll(tabStacks.remove(target).orEmpty())
                showScene(kept)
                return
            }
        }
        subPage = null
        when (target) {
            "发现" -> showHome()
            "搜索" -> showSearchPage("", null)
            else -> showBookmarks()
        }
        sharedPrefs.edit().putString("start_tab", target).apply()
    }

    private val tabStacks = HashMap<String, List<BrowseScene>>()

    /** Hides (true) or shows the tab bar with a slide, as the page scrolls. */
    fun animateBottomBar(hide: Boolean) {
        val bar = bottomBar ?: return
        if (navHidden) return
        val target = if (hide) (bar.height + dp(10) + bottomOffset).toFloat() else 0f
        if (bar.translationY == target) return
        bar.animate().translationY(target).setDuration(180).start()
        miniPlayer?.animate()?.translationY(if (hide) bar.height.toFloat() + dp(10) else 0f)?.setDuration(180)?.start()
    }

    /** Shows or hides the tab bar at once. */
    fun setMenuVisible(visible: Boolean) {
        navHidden = !visible
        bottomBar?.translationY = 0f
        updateChrome()
    }

    /**
     * Puts the mini player above the tab bar (or above the bottom inset when the bar is hidden)
     * and gives the page room under both.
     */
    fun updatePlayerPosition(animate: Boolean) {
        val player = miniPlayer ?: return
        val barShown = bottomBar?.visibility == View.VISIBLE && !navHidden
        val barSpace = if (barShown) (bottomBar?.height?.takeIf { it > 0 } ?: dp(56)) + dp(10) else 0
        val params = player.layoutParams as FrameLayout.LayoutParams
        val bottom = bottomOffset + barSpace + dp(8)
        if (params.bottomMargin != bottom) {
            params.bottomMargin = bottom
            player.layoutParams = params
        }
        val playerSpace = if (player.visibility == View.VISIBLE) dp(60) + dp(8) else 0
        val padding = maxOf(bottomOffset + barSpace + playerSpace, imeInset)
        if (::pageFrame.isInitialized && pageFrame.paddingBottom != padding) {
            if (animate) pageFrame.animate().setDuration(150).start()
            pageFrame.setPadding(0, pageFrame.paddingTop, 0, padding)
        }
    }

    /** The bottom padding of the body follows the system inset and the bars. */
    fun updateBodyInset() = updatePlayerPosition(false)

    private val scrollWatched = java.util.Collections.newSetFromMap(java.util.WeakHashMap<View, Boolean>())

    /** Scroll listeners on the scrolling views of a page, which hide the tab bar on the way down. */
    fun attachScrollListeners(page: LinearLayout) {
        val counter = ManifestCounter()
        fun walk(view: View) {
            if (view is ScrollView || view is HorizontalScrollView) {
                if (view is ScrollView) view.setOnScrollChangeListener(ScrollListener(this, counter))
                return
            }
            if (view is androidx.recyclerview.widget.RecyclerView) {
                // A list keeps its listener when its page comes back.
                if (!scrollWatched.add(view)) return
                view.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                        handleScrollDelta(counter, this@MainActivity, dy)
                        if (!recyclerView.canScrollVertically(-1)) animateBottomBar(false)
                    }
                })
                return
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(page)
    }

    /** Reads the lists of the current page again. */
    fun reloadCurrentPage() {
        when {
            currentTab == "我的" && subPage == null -> showBookmarks()
            currentTab == "发现" && subPage == null -> loadHome()
            currentSourceId == "__settings" -> openSettings()
            else -> updateSettingLabels(page)
        }
    }

    // ---- Loads, sheets and messages ---------------------------------------------------------

    /**
     * Runs a load for the current page: its progress shows (full screen when the page has nothing
     * yet, the thin bar over cached content), a newer load replaces it, and the result goes to
     * onResult on the main thread. Failures open the error sheet with a retry. load is a suspend
     * function, either a Kotlin one or a Java continuation class.
     */
    fun startFetch(message: String, load: Any, onResult: Any) {
        loadJob?.cancel()
        val body: suspend () -> Any? = { callSuspend(load) }
        val deliver: (Any?) -> Unit = { value -> invokeCallback(onResult, value) }
        // A page with nothing to show yet loads full screen; the tab bar then moves with the content.
        loading = this.body.childCount == 0
        val job = uiJobs.launch { ModuleLoadCoroutine(this@MainActivity, message, deliver, body).invoke(this) }
        loadJob = job
        job.invokeOnCompletion { uiJobs.launch { if (loadJob == job) { loadJob = null; loading = false } } }
    }

    /**
     * Runs a job of the screen in its scope, without progress. A plain Task (a history or cache
     * change that hands its own slow part on) runs at once, so the list refreshed after it already
     * shows the change.
     */
    fun launchInScope(task: Any) {
        uiJobs.launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) {
            try {
                when (task) {
                    is Task -> task.run()
                    else -> callSuspend(task)
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                DebugLog.logError("main.task", "", e)
                showToast(e.message ?: "操作失败")
            }
        }
    }

    /**
     * Runs a job (a blocking Task, or a suspend function of one argument, given null) off the main
     * thread under a small progress sheet, and its result callback afterwards.
     */
    fun runWithProgress(message: String, task: Any, onResult: Any?) {
        val sheet = SheetDialog(this, message, null, 12)
        val bar = ProgressBar(this)
        sheet.focusLayout.addView(bar, LinearLayout.LayoutParams(-1, dp(64)))
        sheet.show()
        uiJobs.launch {
            val result = runCatching { withContext(Dispatchers.IO) { if (task is Task) task.run() else callSuspend(task, null) } }
            sheet.dismiss()
            result.onSuccess { if (onResult != null) invokeCallback(onResult, it) }
                .onFailure { if (it !is kotlinx.coroutines.CancellationException) showAlert(message, it.message ?: "操作失败") }
        }
    }

    /**
     * Calls a suspend function without arguments given as a Kotlin function object, or as a class
     * of the project's own coroutine machinery (an AbstractLambda, which takes its own kind of
     * continuation).
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun callSuspend(load: Any?): Any? = when (load) {
        null -> null
        is Task -> load.run()
        is AbstractLambda -> callProject { completion -> (load as Function1<Any?, Any?>).invoke(completion) }
        else -> suspendCoroutineUninterceptedOrReturn { continuation ->
            (load as Function1<Any?, Any?>).invoke(continuation)
        }
    }

    /** The same with one argument: suspend (T) -> R of either machinery, or a plain callback. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun callSuspend(function: Any?, argument: Any?): Any? = when (function) {
        null -> null
        is AbstractLambda -> callProject { completion -> (function as kotlin.Function2<Any?, Any?, Any?>).invoke(argument, completion) }
        is kotlin.Function2<*, *, *> -> suspendCoroutineUninterceptedOrReturn { continuation ->
            (function as kotlin.Function2<Any?, Any?, Any?>).invoke(argument, continuation)
        }
        else -> invokeCallback(function, argument)
    }

    /**
     * Runs a suspend call of the project's machinery and waits for it: its completion resumes
     * this coroutine, a Failure as the exception it carries.
     */
    private suspend fun callProject(start: (CallContinuation) -> Any?): Any? = kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
        val completion = object : CallContinuation {
            override fun getContext(): Cancellation = EmptyContext.INSTANCE
            override fun resumeWith(result: Any?) {
                if (!continuation.isActive) return
                if (result is Failure) continuation.resumeWith(kotlin.Result.failure(result.cause)) else continuation.resumeWith(kotlin.Result.success(result))
            }
        }
        val result = start(completion)
        if (result !== COROUTINE_SUSPENDED) completion.resumeWith(result)
    }

    /** Passes a value to a callback of either kind (a Kotlin function or the project's Callback2 and Task). */
    @Suppress("UNCHECKED_CAST")
    fun invokeCallback(callback: Any?, value: Any?): Any? = when (callback) {
        null -> null
        is Callback2 -> callback.invoke(value)
        is Function1<*, *> -> (callback as Function1<Any?, Any?>).invoke(value)
        is Task -> callback.run()
        is Action -> callback.invoke()
        is Function0<*> -> callback.invoke()
        else -> error("不支持的回调 $callback")
    }

    /** The error of a failed load, with its retry and the diagnostic details. */
    fun showLoadError(error: Throwable, retry: Task) {
        if (hasAccess()) return
        val gate = CommonUtils.buildErrorInfo(error)
        val sheet = SheetDialog(this, gate.title, gate.message, 8)
        sheet.focusLayout.addView(AppHelpers.createActionButton(this, "重试", true, Task { sheet.dismiss(); retry.run() }), LinearLayout.LayoutParams(-1, dp(48)))
        val params = LinearLayout.LayoutParams(-1, dp(48))
        params.topMargin = dp(8)
        sheet.focusLayout.addView(AppHelpers.createActionButton(this, "查看原因", false, ActionRunnable3(sheet, this, gate, 5.toByte())), params)
        sheet.show()
    }

    /**
     * The list of choices in a sheet; the choice's index goes to action. ids, when given, are the
     * source keys whose icons lead the rows; selected marks a row (-1 marks none).
     */
    fun showOptionsSheet(context: Context, title: String, labels: List<*>, selected: Int = -1, ids: List<*>? = null, action: Any?) {
        if (hasAccess()) return
        DialogHelper.showOptionPicker(context, title, labels, selected, ids ?: emptyList<Any?>(), Callback2 { index -> invokeCallback(action, index) })
    }

    fun showToast(message: String) {
        if (!hasAccess()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showAlert(title: String, message: String) {
        if (!hasAccess()) DialogHelper.showMessageDialog(this, title, message)
    }

    fun showMessage(title: String, message: String) = showAlert(title, message)

    /** True once the screen is finishing or gone; work that would touch its views stops then. */
    fun hasAccess(): Boolean = isFinishing || isDestroyed

    /** True while a load of the page runs. */
    fun isBusy(): Boolean = loadJob?.isActive == true || BackupRestoreManager.busy

    /**
     * The look of one source in the lists: its icon can be set or reset; onChanged shows the list
     * again afterwards.
     */
    fun showItemActions(key: String, title: String, onChanged: Task) {
        val branding = getSharedPreferences("source_branding", MODE_PRIVATE)
        val custom = branding.contains(key) || getSharedPreferences("source_icon_sites", MODE_PRIVATE).contains("override:$key")
        val actions = ArrayList<ValuePair<String, String>>()
        actions.add(ValuePair("image", "自定义图标"))
        if (custom) actions.add(ValuePair("refresh", "恢复默认图标"))
        DialogHelper.showActionSheet(this, title, "", actions, Callback2 { index ->
            if (index == 0) {
                showIconPicker(key, title, onChanged)
            } else {
                branding.edit().remove(key).apply()
                getSharedPreferences("source_icon_sites", MODE_PRIVATE).edit().remove("override:$key").apply()
                removeSourceData(key)
                onChanged.run()
            }
            Unit
        })
    }

    fun hideKeyboard(view: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    /** An input field in the style of the screen's sheets. */
    fun createInput(hint: String): EditText {
        val input = EditText(this)
        input.hint = hint
        input.setSingleLine()
        input.textSize = 15f
        input.setTextColor(MediaUtils.getTextColor())
        input.setHintTextColor(getMutedTextColor())
        input.setPadding(dp(14), 0, dp(14), 0)
        input.background = MediaUtils.createRoundedDrawable(dp(12).toFloat(), MediaUtils.getSurfaceColor())
        return input
    }

    /** A horizontal row for the top of a page. */
    fun createRow(): LinearLayout {
        val row = AppHelpers.createHorizontalRow(this)
        row.gravity = Gravity.CENTER_VERTICAL
        return row
    }

    fun createTextView(text: String, size: Float, color: Int, bold: Boolean): TextView = AppHelpers.createTextView(this, text, size, color, bold)

    /** A row of a settings page: title, current value and the action of a tap. */
    private fun settingRow(container: ViewGroup, title: String, value: String?, action: Task): LinearLayout {
        val row = AppHelpers.createHorizontalRow(this)
        row.gravity = Gravity.CENTER_VERTICAL
        row.minimumHeight = dp(54)
        row.setPadding(dp(BASE_MARGIN_DP), dp(8), dp(BASE_MARGIN_DP), dp(8))
        row.isFocusable = true
        row.setOnClickListener { action.run() }
        row.addView(AppHelpers.createTextView(this, title, 15f, MediaUtils.getTextColor(), false), LinearLayout.LayoutParams(0, -2, 1f))
        if (value != null) {
            val valueView = AppHelpers.createDefaultTextView(this, value, 13f, getMutedTextColor(), 8)
            valueView.tag = "value"
            row.addView(valueView, LinearLayout.LayoutParams(-2, -2))
        }
        row.tag = title
        container.addView(row, LinearLayout.LayoutParams(-1, -2))
        return row
    }

    /** A settings row with a switch for a boolean of "settings" (on unless set); a tap on the row flips it. */
    private fun switchRow(container: ViewGroup, title: String, key: String, changed: Callback = Callback { Unit }) {
        val toggle = android.widget.Switch(this)
        toggle.isChecked = sharedPrefs.getBoolean(key, true)
        toggle.contentDescription = title
        toggle.setOnCheckedChangeListener(PrefSwitchListener(this, key, changed))
        val row = settingRow(container, title, null, Task { Unit })
        row.addView(toggle, LinearLayout.LayoutParams(-2, -2))
        row.setOnClickListener(ClickActionListener(toggle, 9.toByte()))
    }

    private fun sectionTitle(container: ViewGroup, title: String) {
        val text = AppHelpers.createDefaultTextView(this, title, 12f, MediaUtils.getAccentColor(), 8)
        text.setPadding(dp(BASE_MARGIN_DP), dp(ROW_SPACING_DP + 8), dp(BASE_MARGIN_DP), dp(4))
        container.addView(text)
    }

    private fun hintText(container: ViewGroup, text: String) {
        val view = AppHelpers.createDefaultTextView(this, text, 13f, getMutedTextColor(), 8)
        view.setPadding(dp(BASE_MARGIN_DP), dp(ROW_SPACING_DP), dp(BASE_MARGIN_DP), dp(ROW_SPACING_DP))
        container.addView(view)
    }

    // ---- Sources ------------------------------------------------------------------------------

    /** The JS modules, as the menus and the search list them. */
    fun getUserSources(): ArrayList<ActivityHolder> = ArrayList(repository.listModules())

    fun modules(): ArrayList<ActivityHolder> = getUserSources()

    /** The source chosen for the discovery tab ("module:<id>", "vod:<id>", "m3u:<id>", a rule id, or "" for TMDB). */
    private fun discoverySource(): String = sharedPrefs.getString("discovery_source", "") ?: ""

    /** The module, rule, VOD interface or playlist that the discovery tab shows, when it is one of them. */
    fun currentModule(): ActivityHolder? = discoverySource().removePrefix("module:").takeIf { discoverySource().startsWith("module:") }
        ?.let { id -> repository.listModules().firstOrNull { it.manifest.id == id } }

    fun currentWebRule(): WebRule? = webRules.rules.firstOrNull { it.id == discoverySource() }

    fun currentVodSource(): VodSource? = discoverySource().takeIf { it.startsWith("vod:") }?.removePrefix("vod:")
        ?.let { id -> vodStore.sources.firstOrNull { it.id == id } }

    fun currentPlaylist(): M3uSource? = discoverySource().takeIf { it.startsWith("m3u:") }?.removePrefix("m3u:")
        ?.let { id -> m3uStore.sources.firstOrNull { it.id == id } }

    /** Makes a source the one the discovery tab shows, and shows it. */
    fun switchSource(sourceId: String) {
        sharedPrefs.edit().putString("discovery_source", sourceId).apply()
        // The pages of the discovery tab belong to the old source and go; other tabs stay.
        activeTasks.remove("发现")?.release()
        tabStacks.remove("发现")?.forEach { it.release() }
        if (currentTab != "发现") {
            selectTab("发现")
        } else {
            while (backStack.isNotEmpty()) goBack()
            showHome()
        }
    }

    /** Whether a module is left out of the home page's source switcher. */
    fun isHomeSourceHidden(moduleId: String): Boolean =
        sharedPrefs.getStringSet("hidden_home_js_sources", null)?.contains(moduleId) == true

    /** After the switcher's visible sources change: the home page of that category is built again. */
    fun setActiveHomeFilter(category: String?) {
        brandingCache.remove("home_filter")
        if (category != null) brandingCache["home_filter"] = category
        if (currentTab == "发现" && subPage == null) loadHome()
    }

    /** The cache folder of one source's home page. */
    fun sourceHomeDir(key: String): File = File(File(cacheDir, "source-home"), TextUtils2.md5(key))

    /**
     * Forgets what is cached of a source (rows, icons, home page files) after it changed; an empty
     * key forgets everything.
     */
    fun removeSourceData(key: String) {
        if (key.isEmpty()) {
            bitmapCache.clear()
            brandingCache.clear()
            File(cacheDir, "source-home").deleteRecursively()
            return
        }
        bitmapCache.keys.removeAll { (it as? String)?.let { k -> k == key || k.startsWith("audio:" + key.removePrefix("module:") + ":") } == true }
        bitmapCache.remove(key)
        brandingCache.remove(key)
        sourceHomeDir(key).deleteRecursively()
    }

    /** Removes a playlist and its Xtream account. */
    fun removeSource(id: String) {
        m3uStore.saveAll(ArrayList(m3uStore.sources.filter { it.id != id }))
        xtreamRepository.logout(id)
        removeSourceData("m3u:$id")
    }

    /** Asks before sources are removed; then removes them and runs after. */
    fun requestDeleteSources(keys: List<*>, after: Task) {
        if (keys.isEmpty()) return
        showOptionsSheet(this, "移除 ${keys.size} 个内容源？", listOf("移除", "保留"), -1, null, Callback2 { index ->
            if (index == 0) deleteSources(keys, after)
            Unit
        })
    }

    /**
     * Removes sources by key ("module:<id>", "vod:<id>", "m3u:<id>" or a rule id) and runs after;
     * the discovery tab falls back to TMDB when its source went.
     */
    fun deleteSources(keys: List<*>, after: Task) {
        uiJobs.launch {
            val failures = ArrayList<String>()
            for (item in keys) {
                val key = when (item) {
                    is ActivityHolder -> "module:" + item.manifest.id
                    is VodSource -> "vod:" + item.id
                    is M3uSource -> "m3u:" + item.id
                    is WebRule -> item.id
                    else -> item.toString()
                }
                try {
                    when {
                        key.startsWith("module:") -> withContext(Dispatchers.IO) { repository.removeModule(key.removePrefix("module:")) }
                        key.startsWith("vod:") -> vodStore.remove(key.removePrefix("vod:"))
                        key.startsWith("m3u:") -> removeSource(key.removePrefix("m3u:"))
                        else -> webRules.rules.firstOrNull { it.id == key }?.let { webRules.removeRule(it) }
                    }
                    removeSourceData(key)
                    if (discoverySource() == key) sharedPrefs.edit().putString("discovery_source", "").apply()
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    failures.add(e.message ?: key)
                }
            }
            if (failures.isNotEmpty()) showAlert("部分内容源未能移除", failures.joinToString("\n"))
            after.run()
        }
    }

    /** The pages of the sources: one list per kind. */
    fun openSources() {
        navigate("内容源", "__sources", fill = false, hideNav = false)
        // MainActivityTask 2 lists the modules of one category: JS, podcast and radio each get a row.
        val modules = getUserSources().groupingBy { it.manifest.getSourceCategory() }.eachCount()
        val counts = listOf(
            Triple("JS 内容源", "${modules["CallContinuation"] ?: 0} 个", Task { showSourceMenu("js") }),
            Triple(SourceType.PODCAST.label, "${modules["podcast"] ?: 0} 个", Task { showSourceMenu("podcast") }),
            Triple(SourceType.RADIO.label, "${modules["radio"] ?: 0} 个", Task { showSourceMenu("radio") }),
            Triple("网页规则", "${webRules.rules.size} 个", Task { showJsonSource() }),
            Triple("VOD 接口", "${vodStore.sources.size} 个", Task { openVodSources() }),
            Triple("直播订阅", "${m3uStore.sources.size} 个", Task { showM3uSources() }),
        )
        for ((title, value, action) in counts) settingRow(body, title, value, action)
        settingRow(body, "导入内容源", null, Task { startBackgroundTask(false) })
        settingRow(body, "导入直播源", null, MenuAction(this, 25.toByte()))
        settingRow(body, "发现页来源", null, Task { showSourcePicker() })
        if (repository.loadError != null) body.addView(MenuAction(this, 28.toByte()).run() as View)
        applyRoute(null)
    }

    /** The JS modules of one category ("js", "podcast", "radio"), as a source panel. */
    fun showSourceMenu(category: String) {
        if (currentSourceId == "__sources:$category") renderPage("JS 内容源", null, false, true)
        else navigate("JS 内容源", "__sources:$category", fill = true, hideNav = false)
        currentSourceId = "__sources:$category"
        body.addView(MainActivityTask(this, category, 2.toByte()).run() as View, LinearLayout.LayoutParams(-1, -1))
    }

    /** The actions of one JS module (ModuleActionHandler2 runs the chosen one). */
    fun showSourceMenu(holder: ActivityHolder) {
        val manifest = holder.manifest
        val hidden = isHomeSourceHidden(manifest.id)
        val choices = listOf(
            1 to "浏览内容",
            12 to "设为发现页来源",
            2 to "检查更新",
            3 to "自定义图标",
            10 to "模块信息",
            11 to (if (hidden) "在首页换源列表显示" else "从首页换源列表隐藏"),
            0 to "移除",
        )
        val handler = ModuleActionHandler2(this, manifest, holder, 0.toByte())
        showOptionsSheet(this, manifest.title, choices.map { it.second }, -1, null, Callback2 { index -> handler.invoke(choices[index as Int].first) })
    }

    /** The web rule sites. */
    fun showJsonSource() = showSourceList("网页规则", "__sources:json", 7)

    /** The VOD interfaces. */
    fun openVodSources() = showSourceList("VOD 接口", "__sources:vod", 8)

    /** The live playlists. */
    fun showM3uSources() = showSourceList("直播订阅", "__sources:m3u", 6)

    /** The live channels, from the live playlists page (ActionRunner2 5, its 打开直播频道). */
    fun showLiveSource() = loadLiveChannels()

    private fun showSourceList(title: String, key: String, kind: Int) {
        if (currentSourceId == key) renderPage(title, null, false, true) else navigate(title, key, fill = true, hideNav = false)
        currentSourceId = key
        body.addView(ActionTask3(this, kind.toByte()).run() as View, LinearLayout.LayoutParams(-1, -1))
    }

    /**
     * Chooses the source of the discovery tab among TMDB and every source, in groups that the search
     * field filters (DialogHelper.populateSourceGroups); modules hidden from this list are left out.
     */
    fun showSourcePicker() {
        val items = arrayListOf(SourceItem("", "TMDB 影视资料", "资料库"))
        for (holder in getUserSources()) if (!isHomeSourceHidden(holder.manifest.id)) items.add(SourceItem("module:" + holder.manifest.id, holder.manifest.title,
            when (holder.manifest.sourceCategory) { "podcast" -> "播客"; "radio" -> "电台"; else -> "JS" }))
        webRules.rules.mapTo(items) { SourceItem(it.id, it.title, "JSON") }
        vodStore.sources.mapTo(items) { SourceItem("vod:" + it.id, it.title, "VOD") }
        m3uStore.sources.mapTo(items) { SourceItem("m3u:" + it.id, it.title, "M3U") }
        val sheet = SheetDialog(this, "发现页来源", null, 12)
        val query = CatalogueHolder<String>()
        val list = AppHelpers.createVerticalLayout(this)
        val fill = Callback2 { text ->
            query.value = text as String
            DialogHelper.populateSourceGroups(list, this, items, query, discoverySource(), sheet, MainActivityActionHandler(this, 4.toByte()))
        }
        val search = createInput("搜索内容源")
        search.addTextChangedListener(InputWatcher(fill, 1.toByte()))
        sheet.headerLayout.addView(search, LinearLayout.LayoutParams(-1, dp(48)))
        sheet.focusLayout.addView(list)
        fill.invoke("")
        sheet.show()
    }

    /** The actions of a VOD interface (VodActionHandler 3 runs the chosen one). */
    fun showDiscoveryMenu(source: VodSource) {
        showOptionsSheet(this, source.title, listOf("设为发现页来源", "更新分类", "自定义图标", "移除"), -1, null, VodActionHandler(this, source, 3.toByte()))
    }

    /** What a module declares: version, catalogues, search and where it came from. */
    fun showModuleInfo(holder: ActivityHolder) {
        val manifest = holder.manifest
        val lines = ArrayList<String>()
        lines.add("版本 " + manifest.version)
        if (manifest.description.isNotBlank()) lines.add(manifest.description)
        lines.add("栏目 " + manifest.modules.size + " 个" + if (manifest.search != null) " · 支持搜索" else "")
        if (holder.sourceUrl.isNotBlank()) lines.add("来源 " + holder.sourceUrl)
        if (holder.bundledRevision.isNotBlank()) lines.add("内置版本 " + holder.bundledRevision)
        showAlert(manifest.title, lines.joinToString("\n"))
    }

    /** The global parameters of a module, edited in a form; saving writes them and reloads. */
    fun showScriptParams(holder: ActivityHolder) {
        val manifest = holder.manifest
        val values = repository.loadConfigValues(manifest.id, manifest.globalParams)
        ControlUtils.showSettingsDialog(this, manifest.title, manifest.globalParams, values, "保存", ActionDispatcher(this, null as Any?, manifest as Any?, 11.toByte()), 16)
    }

    /**
     * Runs a catalogue whose form still needs values: the saved and given values fill the form,
     * and the sheet's result goes to then.
     */
    fun fillParamsThenRun(holder: ActivityHolder, catalog: Catalog, given: Map<*, *>, extra: Map<*, *>, then: Any) {
        val saved = repository.loadFieldValues(holder.manifest.id, catalog)
        @Suppress("UNCHECKED_CAST")
        val values = LinkedHashMap<String, Any?>(saved).apply { putAll(given as Map<String, Any?>); putAll(extra as Map<String, Any?>) }
        val missing = catalog.formFields.filterIsInstance<FormField>().filter { it.required == true && values[it.key]?.toString().isNullOrBlank() }
        if (missing.isEmpty()) {
            invokeCallback(then, values)
        } else {
            ControlUtils.showSettingsDialog(this, catalog.title, catalog.formFields, values, "搜索",
                ActionHandler(this, holder, catalog, then, LinkedHashMap(given), LinkedHashMap(extra), 0.toByte()), 16)
        }
    }

    /** Reads a module again and shows its source page (or runs the pending resource request). */
    fun refreshFromRepository(moduleId: String, request: MediaResourceRequest?) {
        startFetch("正在读取内容源", ModuleCategoryTask(this, repository.getModule(moduleId), null, 16), Callback2 { holder ->
            if (request != null) {
                ActionDispatcher(this, request as Any, moduleId as Any, 9.toByte()).invoke(emptyMap<String, String>())
            } else {
                showSourcePage("module:$moduleId", null)
            }
            Unit
        })
    }

    /** Opens the import panel: content sources, or (live) playlists and Xtream accounts. */
    fun startBackgroundTask(live: Boolean) {
        if (live) importDraft.sourceType = SourceType.M3U
        importPanel = SourceImportPanel(this, coroutineScope, importDraft, null, null, MainActivityAction(this, 0.toByte()), live)
    }

    private val importDraft = RendererClockSelector()

    /** The import panel that is open, which shows the result of picked files. */
    @JvmField
    var importPanel: SourceImportPanel? = null

    /** Imports the files picked for the import panel (request 100). */
    private fun importPickedFiles(type: SourceType, uris: List<Uri>, name: String?, tag: String?) {
        val panel = importPanel
        uiJobs.launch {
            try {
                val feedback = if (panel != null) importUris(uris, panel, this@MainActivity, type, name ?: "", tag ?: "")
                else {
                    var added = ArrayList<Any?>()
                    val failed = ArrayList<Any?>()
                    for (uri in uris) {
                        val text = withContext(Dispatchers.IO) { readSourceText(uri) }
                        val result = loadChannel(text, type, name ?: "", tag ?: "", uris.size == 1)
                        added.addAll(result.added); failed.addAll(result.failed)
                    }
                    SourceImportFeedback(added, failed)
                }
                panel?.picking = false
                if (feedback != null) panel?.showResult(feedback)
                panel?.refreshState(false)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                panel?.picking = false
                panel?.showResult(SourceImportFeedback(emptyList<Any?>(), listOf(CommonUtils.buildErrorInfo(e).message)))
                panel?.refreshState(false)
            }
        }
    }

    /** The display name of a picked document (DownloadCommandTask 4); null when it can't be read. */
    fun getDisplayName(uri: Uri): String? = DownloadCommandTask(this, uri, null).invokeSuspend(Unit) as String?

    /** The text of a picked document, at most 3 MB. */
    fun readSourceText(uri: Uri): String {
        val stream = contentResolver.openInputStream(uri) ?: error("无法读取所选文件")
        return stream.use { input ->
            val bytes = input.readNBytesCompat(3 * 1024 * 1024 + 1)
            require(bytes.size <= 3 * 1024 * 1024) { "文件超过 3 MB" }
            String(bytes, Charsets.UTF_8)
        }
    }

    private fun java.io.InputStream.readNBytesCompat(limit: Int): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (out.size() < limit) {
            val read = read(buffer, 0, minOf(buffer.size, limit - out.size()))
            if (read < 0) break
            out.write(buffer, 0, read)
        }
        return out.toByteArray()
    }

    /**
     * Imports the text of a source: an M3U playlist, a web rule (JSON), or a JS module (podcast and
     * radio modules keep their category). The type comes from scope (a SourceType), AUTO looks at
     * the text. loadedFromUrl is the typed name (blank keeps the source's own), tag the typed icon, and
     * address the link the text came from. A single imported source becomes the discovery source when autoUseSingle is set.
     */
    suspend fun loadChannel(body: String, scope: Any?, loadedFromUrl: String, tag: String, autoUseSingle: Boolean, address: String = ""): SourceImportFeedback {
        val type = scope as? SourceType ?: SourceType.AUTO
        val text = body.trimStart('\uFEFF').trim()
        // SourceParser reads the text: it refuses what can't be imported, and a source list comes back with its entries.
        val document = withContext(Dispatchers.IO) { DownloadCommandTask(body, address, type, null).invokeSuspend(Unit) } as ImportDocument
        document.entries?.let { return importRequests(it) }
        val detected = if (type != SourceType.AUTO) type else document.kind
        val added = ArrayList<Any?>()
        val failed = ArrayList<Any?>()
        var key: String? = null
        try {
            when (detected) {
                SourceType.M3U -> {
                    val source = withContext(Dispatchers.IO) { m3uStore.createSource(text, address, loadedFromUrl, null) }
                    key = "m3u:" + source.id
                    added.add(source.title)
                }
                SourceType.JSON -> {
                    val rule = withContext(Dispatchers.IO) { webRules.addRule(text, address) }
                    key = rule.id
                    added.add(rule.title)
                }
                SourceType.VOD -> {
                    val url = address.ifBlank { text.lineSequence().firstOrNull { it.startsWith("http") }.orEmpty() }
                    require(url.isNotBlank()) { "VOD 接口请使用链接导入" }
                    val source = apiClient.fetchCategories(url, loadedFromUrl.ifBlank { Uri.parse(url).host ?: "VOD" })
                    vodStore.save(source)
                    key = "vod:" + source.id
                    added.add(source.title)
                }
                else -> {
                    val category = if (detected == SourceType.PODCAST || detected == SourceType.RADIO) detected.key else null
                    val holder = repository.importScript(text, address, null, category)
                    key = "module:" + holder.manifest.id
                    added.add(holder.manifest.title)
                }
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            failed.add(CommonUtils.buildErrorInfo(e).message)
        }
        if (key != null) {
            if (tag.isNotBlank()) getSharedPreferences("source_branding", MODE_PRIVATE).edit().putString(key, tag).apply()
            removeSourceData(key)
            if (autoUseSingle && added.size == 1) switchSource(key)
        }
        return SourceImportFeedback(added, failed)
    }

    /**
     * A source list: its sheet (CheckboxClickListener with PlaybackUtils.updateSelectionSummary) hands the chosen
     * requests on through ScriptInvoker, and each is imported as a link import is (BackupRestoreCoroutine kind 2).
     */
    private suspend fun importRequests(requests: List<*>): SourceImportFeedback {
        val chosen = callProject { completion ->
            val continuation = CancellableContinuation(1, completion)
            val sheet = SheetDialog(this, "来源合集", null, 4)
            val confirmed = MutableBoolean()
            val selected = LinkedHashSet<Any?>()
            val boxes = ArrayList<Any?>()
            val summary = AppHelpers.createDefaultTextView(this, "", 13f, MediaUtils.getSecondaryTextColor(), 8)
            val selectAll = AppHelpers.createActionButton(this, "全选", false, Task { Unit })
            val confirm = AppHelpers.createActionButton(this, "", true, Task { Unit })
            sheet.focusLayout.addView(summary)
            requests.forEachIndexed { index, item ->
                val request = item as ImportRequest
                // An entry that can't be imported shows why and can't be ticked.
                val box = CheckBox(this)
                box.text = if (request.isSupported) request.title else request.title + " · " + request.unsupportedReason
                box.isEnabled = request.isSupported
                box.minimumHeight = AppHelpers.dpToPx(this, 48)
                box.setOnCheckedChangeListener { _, checked ->
                    if (checked) selected.add(index) else selected.remove(index)
                    PlaybackUtils.updateSelectionSummary(boxes, summary, requests, selected, selectAll, confirm)
                }
                boxes.add(box)
                sheet.focusLayout.addView(box, LinearLayout.LayoutParams(-1, -2))
            }
            selectAll.setOnClickListener(CheckboxClickListener(boxes, summary, requests, selected, selectAll, confirm))
            confirm.setOnClickListener(CheckboxClickListener(selected, this, confirmed, sheet, ScriptInvoker(continuation, 2.toByte()), requests))
            val buttons = AppHelpers.createHorizontalRow(this)
            buttons.addView(selectAll, LinearLayout.LayoutParams(0, AppHelpers.dpToPx(this, 48), 1f))
            buttons.addView(confirm, LinearLayout.LayoutParams(0, AppHelpers.dpToPx(this, 48), 2f))
            sheet.bodyLayout.addView(buttons)
            // Closed without confirming: nothing is imported.
            sheet.onDismissCallback = Task { if (!confirmed.value && continuation.isActive) continuation.resumeWith(emptyList<Any?>()); Unit }
            PlaybackUtils.updateSelectionSummary(boxes, summary, requests, selected, selectAll, confirm)
            sheet.show()
            continuation.result
        } as List<*>
        val added = ArrayList<Any?>()
        val failed = ArrayList<Any?>()
        for (item in chosen) {
            val request = item as ImportRequest
            try {
                val feedback = BackupRestoreCoroutine(2, null, this, request).invokeSuspend() as SourceImportFeedback
                added.addAll(feedback.added)
                feedback.failed.mapTo(failed) { request.title + "：" + it }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                failed.add(request.title + "：" + CommonUtils.buildErrorInfo(e).message)
            }
        }
        return SourceImportFeedback(added, failed)
    }

    /** Imports the source at a link whose text was fetched (an import request of the panel). */
    suspend fun resolveSource(text: String?, url: String, type: SourceType?, title: String, document: Any?): SourceImportFeedback {
        val body = text ?: withContext(Dispatchers.IO) { repository.downloadText(url) } ?: error("无法读取链接内容")
        return loadChannel(body, type ?: SourceType.AUTO, title, "", true, url)
    }

    /**
     * Imports several links at once (a source collection): every link is fetched and imported;
     * failures are collected per link.
     */
    suspend fun importSources(urls: String?, name: String?, type: SourceType?, iconUrl: String?, tag: String?, autoUse: Boolean): SourceImportFeedback {
        val links = urls.orEmpty().lines().map { it.trim() }.filter { it.startsWith("http://") || it.startsWith("https://") }
        val added = ArrayList<Any?>()
        val failed = ArrayList<Any?>()
        for (link in links) {
            try {
                val result = resolveSource(null, link, type, name ?: "", null)
                added.addAll(result.added)
                failed.addAll(result.failed)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                failed.add(link + "：" + CommonUtils.buildErrorInfo(e).title)
            }
        }
        if (!iconUrl.isNullOrBlank() && tag != null) getSharedPreferences("source_branding", MODE_PRIVATE).edit().putString(tag, iconUrl).apply()
        if (autoUse && added.size == 1) reloadCurrentPage()
        return SourceImportFeedback(added, failed)
    }

    /** Downloads a playlist again (or re-reads an Xtream account). */
    suspend fun updateCatalogue(source: M3uSource?): M3uSource {
        val target = source ?: currentPlaylist() ?: error("没有选择直播订阅")
        return getCatalogue().refreshSource(target, MediaCallback(this, 7.toByte()))
    }

    /** The playlists' channel catalogue. */
    fun getCatalogue(): XtreamSourceRepository = xtreamRepository

    /** The same repository, as Kotlin callers name it (Xtream logins go through it). */
    @get:JvmName("catalogueRepository")
    val catalogue: XtreamSourceRepository get() = xtreamRepository

    /** Shows the sources anew once the bundled modules are installed. */
    suspend fun reloadSources() {
        removeSourceData("")
        if (currentSourceId == "__settings" || currentSourceId?.startsWith("__sources") == true) reloadCurrentPage()
    }

    // ---- Discovery --------------------------------------------------------------------------

    /** The root of the discovery tab: the feed of the chosen source. */
    fun showHome() {
        activeItem = null
        newPage("发现", "__home", fill = true, hideNav = false)
        subPage = null
        loadHome()
    }

    /**
     * Builds the discovery feed of the chosen source: TMDB's home, a module's home feed, a rule
     * site, a VOD interface's categories or a playlist's channels.
     */
    fun loadHome() {
        if (!built) return
        if (subPage != null || currentTab != "发现") {
            // Another page is shown: the discovery root is built again when it comes back.
            if (currentTab == "发现") {
                homeStale = true
            } else {
                activeTasks.remove("发现")
                tabStacks.remove("发现")
            }
            return
        }
        homeStale = false
        cleanup()
        body.removeAllViews()
        homeContent = null; gridContent = null; playerContent = null; listContent = null; audioSection = null
        val source = discoverySource()
        when {
            source.startsWith("module:") -> {
                val holder = currentModule()
                if (holder == null) { sharedPrefs.edit().putString("discovery_source", "").apply(); loadHome(); return }
                setHeader(holder.manifest.title, source)
                showDiscoveryPage()
            }
            source.startsWith("vod:") -> {
                val vod = currentVodSource()
                if (vod == null) { sharedPrefs.edit().putString("discovery_source", "").apply(); loadHome(); return }
                setHeader(vod.title, source)
                showVodHome(vod)
            }
            source.startsWith("m3u:") -> {
                setHeader(currentPlaylist()?.title ?: "直播", source)
                loadLiveChannels()
            }
            currentWebRule() != null -> {
                val rule = currentWebRule()!!
                setHeader(rule.title, source)
                val view = BrowseView(this, coroutineScope, rule, dataStore, ItemModel(), RuleActionListener(this, rule, 0.toByte()),
                    MainActivityActionHandler(this, 5.toByte()), RuleActionListener(this, rule, 1.toByte()))
                playerContent = view
                body.addView(view, LinearLayout.LayoutParams(-1, -1))
            }
            else -> {
                setHeader("发现", "__home")
                val home = HomeView(this, coroutineScope, catalog, homeState, MainActionHandler(this, 7.toByte()), MainActionHandler(this, 8.toByte()),
                    MainActionHandler(this, 9.toByte()), CacheClearAction(this, 3.toByte()))
                homeContent = home
                val wallRow = createRow()
                wallRow.setPadding(dp(BASE_MARGIN_DP), 0, dp(BASE_MARGIN_DP), dp(8))
                wallRow.addView(AppHelpers.createSmallChip(this, "按条件浏览", Task { openTmdbWall(); Unit }))
                body.addView(wallRow, LinearLayout.LayoutParams(-1, -2))
                body.addView(home, LinearLayout.LayoutParams(-1, 0, 1f))
            }
        }
        applyRoute(null)
        body.post(ScrollRunnable(colorIndex, this))
    }

    /** Set when the discovery source changed while a page covered the discovery root. */
    private var homeStale = false

    /** The state of the TMDB home (category, filters, items, page), kept across pages. */
    private val homeState = ScrollState()

    /** The filters, items and page of the TMDB wall, kept while the screen lives. */
    private val wallState = ScrollState()

    /** TMDB titles by category, genre, year, region and order, as a poster wall. */
    fun openTmdbWall() {
        navigate("影视片库", "__tmdb_wall", fill = true, hideNav = false)
        val wall = MovieBrowseView(this, coroutineScope, catalog, wallState, MainActivityActionHandler(this, 16.toByte()), MainActivityActionHandler(this, 17.toByte()))
        listContent = wall
        body.addView(wall, LinearLayout.LayoutParams(-1, -1))
    }

    /**
     * A VOD interface as the discovery page: its chosen categories (all when none were chosen)
     * as a bar, and the titles of the first one; a category of the bar opens as its own page.
     * 编辑页面 chooses the categories (UiActionTask 9).
     */
    private fun showVodHome(vod: VodSource) {
        val chosen = sharedPrefs.getStringSet("vod_home:" + vod.id, null)
        val all = vod.categories.filterIsInstance<Category>()
        val categories = all.filter { chosen == null || it.value in chosen }
        if (categories.isEmpty()) {
            hintText(body, "这个接口还没有分类")
            body.addView(AppHelpers.createActionButton(this, "更新分类", true, Task { VodActionHandler(this, vod, 3.toByte()).invoke(1); Unit }), LinearLayout.LayoutParams(-1, dp(48)))
            return
        }
        val bar = AppHelpers.createHorizontalTagBar(this, ArrayList(categories.map { category ->
            ValuePair(category.name, Task { openVodCategory(vod, category.value, null); Unit })
        }))
        body.addView(bar, LinearLayout.LayoutParams(-1, -2))
        val grid = BrowseGridLayout(this, coroutineScope, vodItems(vod, categories.first().value, null), VodActionHandler(this, vod, 0.toByte()), null, null, 48)
        filterState = grid
        body.addView(grid, LinearLayout.LayoutParams(-1, 0, 1f))
        body.addView(AppHelpers.createEditPageRow(UiActionTask(this, ArrayList(all), ArrayList(categories), vod, 9.toByte()), this))
    }

    /** The titles of a VOD category, or the results of a search in the interface. */
    private fun vodItems(source: VodSource, categoryId: String, query: String?): ItemSource {
        val searcher = ShelfItemsLoader(this, source, null)
        return object : ItemSource {
            override suspend fun loadPage(page: Int, offset: Int, refresh: Boolean): ContentPage {
                if (!query.isNullOrBlank()) return searcher.invoke(query, page, offset, refresh) as ContentPage
                return apiClient.loadPage(source, categoryId, page, "")
            }
        }
    }

    /**
     * The home feed of the module that the discovery tab shows (a podcast's or radio's is its
     * immersive audio home): its sections come from the module (MainActivityTask 0 keeps the rows
     * cached per configuration); while its categories are read the loading panel shows.
     */
    fun showDiscoveryPage() {
        val holder = currentModule() ?: return
        val manifest = holder.manifest
        body.removeAllViews()
        if (manifest.modules.isEmpty() && manifest.search == null && manifest.id in categoryReads) {
            hintText(body, "这个内容源没有可以浏览的分类")
            body.addView(AppHelpers.createActionButton(this, "内容源设置", true, Task { showSourceMenu(holder); Unit }), LinearLayout.LayoutParams(-1, dp(48)))
            return
        }
        if (manifest.modules.isEmpty() && manifest.search == null) {
            // A module without catalogues is read again once (it may configure them now).
            categoryReads.add(manifest.id)
            val panel = LoadingPanel(this)
            loadingPanel = panel
            panel.setLoadingText("正在读取分类")
            body.addView(panel, LinearLayout.LayoutParams(-1, -1))
            val job = uiJobs.launch {
                ModuleLoadCoroutine(this@MainActivity, panel.progress, panel.text, panel.retry, panel.extra, holder, page).invoke(this)
            }
            loadJob = job
            panel.retry.setOnClickListener { categoryReads.remove(manifest.id); showDiscoveryPage() }
            // 内容源设置: the module's global parameters; saving them (ModuleActionFunction 0) reloads, reading the categories again.
            panel.extra.setOnClickListener {
                ControlUtils.showSettingsDialog(this, manifest.title, manifest.globalParams, repository.loadConfigValues(manifest.id, manifest.globalParams), "保存",
                    Callback { categoryReads.remove(manifest.id); ModuleActionFunction(this, holder, 0.toByte()).invoke(it) }, 16)
            }
            return
        }
        if (manifest.isNonJsCategory()) {
            // A podcast or radio module opens on its immersive audio home.
            audioSection = createLoader(manifest.id, null, null, null, null)
            body.addView(audioSection, LinearLayout.LayoutParams(-1, -1))
            return
        }
        val rows = MainActivityTask(this, manifest.id, 0.toByte()).run() as RowCache
        @Suppress("UNCHECKED_CAST")
        val sections = Launcher.categoriesOf(manifest) as ArrayList<ActionTarget>
        // The sections chosen for the home page ("source_home:<id>", by index); all when none.
        val chosen = sharedPrefs.getStringSet("source_home:" + manifest.id, null)?.mapNotNull { it.toIntOrNull() }?.toSet()
        val loader: suspend (Any?) -> Any? = { id -> HomeSectionLoader().loadSection(null, this, sections, holder, false, (id as Number).toInt()) }
        val labels = ArrayList(sections.map { it.title })
        val editSections = DanmakuAction(labels, HashSet(chosen ?: sections.indices.toSet()), this, sections, manifest.id, 3.toByte())
        @Suppress("UNCHECKED_CAST")
        val feed = HomeFeedView(this, coroutineScope, labels, rows, loader as kotlin.Function2<Any?, Any?, Any?>,
            ModuleActionFunction(this, holder, 1.toByte()), Callback2 { index -> openSection(holder, sections[(index as Number).toInt()]); Unit },
            chosen, editSections, null, null, ActionDispatcher(holder, sections, this, 15.toByte()), null, 0, 0x6C00)
        gridContent = feed
        body.addView(feed, LinearLayout.LayoutParams(-1, -1))
    }

    /** One section of a module's home page, as its own page. */
    private fun openSection(holder: ActivityHolder, section: ActionTarget) {
        val category = holder.manifest.getSourceCategory()
        if (category == "podcast" || category == "radio") openAudioSection(holder.manifest.id, section.title, section.catalog, section.params)
        else loadPage(holder.manifest.id, section.catalog, false, section.params)
    }

    /** The modules whose categories were read again for the discovery page. */
    private val categoryReads = HashSet<String>()

    /** A module's catalogue as a grid page; with no catalogue, the module's first one. */
    fun showSourcePage(sourceId: String, catalog: Catalog?) {
        val id = sourceId.removePrefix("module:")
        val holder = runCatching { repository.getModule(id) }.getOrNull() ?: run { showToast("内容源已移除"); return }
        val target = catalog ?: holder.manifest.modules.firstOrNull { it.isEnabled() } ?: holder.manifest.search
        if (target == null) {
            showModuleInfo(holder)
            return
        }
        loadPage(id, target, false)
    }

    /**
     * Opens a catalogue page of a module: the saved form values, with a section's params over
     * them, are its filters; refresh reads it again from the script instead of the cache.
     */
    @JvmOverloads
    fun loadPage(moduleId: String, catalog: Catalog, refresh: Boolean, params: Map<*, *> = emptyMap<String, Any?>()) {
        val holder = repository.getModule(moduleId)
        currentFilter2 = catalog
        if (subPage == "__module:$moduleId" && filterState != null) renderPage(catalog.title, null, false, true)
        else navigate(holder.manifest.title + " · " + catalog.title, "__module:$moduleId", fill = true, hideNav = false)
        subPage = "__module:$moduleId"
        val values = repository.loadFieldValues(moduleId, catalog) + params.mapKeys { it.key.toString() }
        if (refresh) removeSourceData("module:$moduleId")
        val grid = BrowseGridLayout(this, coroutineScope, SearchAction(this, holder, catalog, values, null, 1.toByte()),
            ModuleActionFunction(this, holder, 3.toByte()), null, null, 48)
        filterState = grid
        body.addView(grid, LinearLayout.LayoutParams(-1, -1))
        applyRoute(NavRoute("module_wall", moduleId, catalog.id, JSONObject(values as Map<*, *>).toString(), catalog.title, null, 32))
    }

    /**
     * The search results of a source page, filtered by searchQuery: results are matched on title
     * and shown as a grid.
     */
    fun renderItems(query: String?) {
        val text = (query ?: searchQuery).trim()
        if (query != null && query != searchQuery && allItems.isNotEmpty() && query.length < 2) return
        val items = if (text.isEmpty()) allItems else allItems.filter { (it as? MediaEntry)?.title?.contains(text, ignoreCase = true) == true }
        val catalog = currentFilter2
        val key = currentSourceId?.removePrefix("__module:") ?: ""
        val holder = runCatching { repository.getModule(key) }.getOrNull()
        body.removeAllViews()
        if (items.isEmpty()) {
            hintText(body, if (allItems.isEmpty()) "没有找到结果" else "没有匹配“$text”的结果")
            return
        }
        val shown = ArrayList<Any?>(items)
        val source = object : ItemSource {
            override suspend fun loadPage(page: Int, offset: Int, refresh: Boolean): ContentPage =
                if (page > 1) ContentPage(emptyList<Any?>(), false, 0, null) else ContentPage(shown, false, shown.size, null)
        }
        val grid = BrowseGridLayout(this, coroutineScope, source,
            if (holder != null) ModuleActionFunction(this, holder, 1.toByte()) else BrowseAdapter(this, key, 3.toByte()), null, null, 48)
        filterState = grid
        body.addView(grid, LinearLayout.LayoutParams(-1, -1))
        if (catalog != null) applyRoute(NavRoute("module_search", key, text, null, null, null, 56))
    }

    /** Searches one module with its search form (the keyword goes to the form's input field). */
    fun runModuleSearch(holder: ActivityHolder, query: String) {
        val search = holder.manifest.search ?: run { showToast("这个内容源没有提供搜索"); return }
        val field = search.formFields.filterIsInstance<FormField>().firstOrNull { it.type == "input" }
        fillParamsThenRun(holder, search, mapOf((field?.key ?: "keyword") to query), emptyMap<String, Any?>(), ActionHandler2(this, query, holder, search, 6.toByte()))
    }

    /** Searches the audio modules (podcast, radio) of one module id, or all sources. */
    fun openAudioSearch(moduleId: String, keyword: String) {
        val holder = runCatching { repository.getModule(moduleId) }.getOrNull()
        if (holder == null) runSearch(keyword) else runModuleSearch(holder, keyword)
    }

    /** Searches every source for the keyword (the search tab). */
    fun runSearch(keyword: String) = showSearchPage(keyword, null)

    /**
     * The search tab: every source that can search (ActionRunner2 4 lists them, the chosen
     * discovery source first) answers the query in its own row.
     */
    fun showSearchPage(query: String, sourceKey: String?) {
        if (currentTab != "搜索") {
            // The tab that was shown is kept; its search page is then built with the query.
            selectTab("搜索")
            if (query.isEmpty()) return
        } else {
            while (backStack.isNotEmpty()) goBack()
        }
        activeItem = null
        newPage("搜索", "__search", fill = true, hideNav = false)
        subPage = null
        val view = SearchResultsView(this, coroutineScope, ActionRunner2(0, this, MainActivity::class.java, "searchSources", "searchSources()Ljava/util/List;", 0, 4.toByte()),
            MainActivityAction(this, 1.toByte()), query, CallbackDispatcher(sharedPrefs, 10.toByte()))
        body.addView(view, LinearLayout.LayoutParams(-1, -1))
        // A query handed in (the search sheet, a module's audio search) runs at once.
        if (query.isNotBlank()) view.submitSearch()
        updateChrome()
    }

    /** A section of an audio module as its own browse page. */
    fun openAudioSection(moduleId: String, title: String, catalog: Catalog?, params: Map<*, *>?) {
        navigate(title, "__audio:$moduleId", fill = true, hideNav = false)
        @Suppress("UNCHECKED_CAST")
        val loader = createLoader(moduleId, catalog, null, params as Map<String, Any?>?, null)
        audioSection = loader
        body.addView(loader, LinearLayout.LayoutParams(-1, -1))
        browseRoutes.add(title)
        // The route names the section's category as DispatchingFunction2 0 records it after a filter.
        if (catalog != null) DispatchingFunction2(this, moduleId, 0.toByte()).invoke(catalog, params ?: emptyMap<String, Any?>())
    }

    /**
     * The browse view of an audio module, over a catalogue or over given items; with neither, its
     * immersive home (rows cached by MainActivityTask 0, 近期播放 from the history). Its name is
     * no search keyword, and its action target opens a category's page or an entry's page.
     */
    fun createLoader(moduleId: String, catalog: Catalog?, items: List<*>?, filters: Map<String, Any?>?, onOpen: Callback2?): BrowseHomeView {
        @Suppress("UNCHECKED_CAST")
        return BrowseHomeView(this, uiJobs, repository, moduleId, onOpen ?: ChannelActions(this, moduleId, 3.toByte()), "",
            items as List<MediaEntry>?, MainActivityTask(this, moduleId, 0.toByte()), catalog, filters, null, null, null, historyStore.state,
            Callback2 { target -> if (target is Catalog) openAudioSection(moduleId, target.title, target, null) else ChannelActions(this, moduleId, 0.toByte()).invoke(target) })
    }

    /** Numbers the detail requests, so that tracing tells them apart. */
    private val detailRequests = java.util.concurrent.atomic.AtomicLong()

    /** A module item: its detail page (DetailLoader picks episodes, extras or play); an audio module's item is its entry page. */
    fun openModule(entry: MediaEntry, moduleId: String) {
        if (repository.getModule(moduleId).manifest.isNonJsCategory()) return openModuleDetail(entry, moduleId)
        addBrowseHistory(entry, moduleId)
        val request = detailRequests.incrementAndGet()
        startFetch("正在读取 " + entry.title, suspend { repository.fetchDetail(moduleId, entry, false) },
            DetailLoader(this, moduleId, entry, request, false))
    }

    /** An audio module's entry as its own page (PlaylistHandler 1): its lines, and a station's listen button. */
    fun openModuleDetail(entry: MediaEntry, moduleId: String) {
        navigate(entry.title, "__audio:$moduleId", fill = true, hideNav = false)
        startFetch("正在读取 " + entry.title, suspend { repository.fetchDetail(moduleId, entry, false) }, PlaylistHandler(entry, this, moduleId))
    }

    /** An item of a rule site: its episodes page. */
    fun openWebEpisodes(rule: WebRule, entry: MediaEntry) {
        startFetch("正在读取 " + entry.title, SuspendWrapper(this, entry, rule, null, 5.toByte()), ActionDispatcher(rule, entry, this, 14.toByte()))
    }

    /** A VOD title: its detail and lines. */
    fun openVodDetail(source: VodSource, entry: MediaEntry) {
        startFetch("正在读取 " + entry.title, SuspendWrapper(this, source, entry, null, 3.toByte()), ActionDispatcher(source, this, entry, 10.toByte()))
    }

    /** A category of a VOD interface as a grid page, optionally searched. */
    fun openVodCategory(source: VodSource, categoryId: String?, query: String?) {
        val category = source.categories.filterIsInstance<Category>().firstOrNull { it.value == categoryId }
        val title = when {
            !query.isNullOrBlank() -> source.title + " · " + query
            category != null -> source.title + " · " + category.name
            else -> source.title
        }
        navigate(title, "__vod:" + source.id, fill = true, hideNav = false)
        val loader = vodItems(source, categoryId ?: category?.value ?: "", query)
        val grid = BrowseGridLayout(this, coroutineScope, loader, VodActionHandler(this, source, 0.toByte()), null, null, 48)
        filterState = grid
        body.addView(grid, LinearLayout.LayoutParams(-1, -1))
    }

    /** The episodes of an audio or web item, as a list to choose from. */
    fun showEpisodeList(moduleId: String, title: String, items: List<*>) {
        navigate(title, "__audio:$moduleId", fill = true, hideNav = false)
        val loader = createLoader(moduleId, null, items, null, ChannelActions(this, moduleId, 4.toByte()))
        audioSection = loader
        body.addView(loader, LinearLayout.LayoutParams(-1, -1))
    }

    /**
     * One episode before it plays: the callback (PlaylistHandler, ModuleCreator) gets the parameters
     * that the module's line lookup for it takes (none picked here).
     */
    fun prepareEpisode(moduleId: String, entry: MediaEntry, callback: Any) {
        invokeCallback(callback, emptyMap<String, String>())
    }

    /** The detail of a module entry for the download list (DetailCallback gets it). */
    fun loadDetail(moduleId: String, entry: MediaEntry, callback: Any) {
        startFetch("正在读取 " + entry.title, suspend { repository.fetchDetail(moduleId, entry, false) }, callback)
    }

    /**
     * Adds the chosen episodes of a title to the downloads (kind "module", "vod" or "web"); the
     * resolver gives each episode's native id.
     */
    fun startLoad(kind: String, sourceId: String, entry: MediaEntry, groups: EpisodeGroupList, groupKey: String, episodeIds: List<*>, resolver: Any) {
        uiJobs.launch {
            ModuleLoadCoroutine({ value: Any? -> invokeCallback(resolver, value) }, entry, groups, this@MainActivity, kind, sourceId, groupKey, episodeIds).invoke(this)
        }
    }

    /** Visits recorded in the browse history. */
    fun addBrowseHistory(entry: MediaEntry, sourceId: String) {
        if (sharedPrefs.getBoolean("browse_history_enabled", true)) historyStore.put(entry, sourceId)
    }

    fun getStateHolder(): DataStore = historyStore

    fun stateStore(): DataStore = historyStore

    // ---- Playback -----------------------------------------------------------------------------

    /**
     * Plays a stream: audio (by its flag, its MIME type or its file name) goes to the background
     * playback service and its screen, anything else opens the video player with the episode
     * queue. The artwork and summary that CallbackFunction1 left for an audio item go with it.
     */
    fun detectFormatAndPlay(title: String, source: StreamSource, key: String? = null, episode: ChannelItem? = null, subtitle: String? = null, poster: String? = null) {
        if (hasAccess()) return
        val mediaKey = key ?: ("play:" + CoroutineUtil.hash(source.url))
        val artwork = poster ?: currentModule ?: episode?.poster ?: ""
        currentModule = null
        lastError = null
        try {
            if (isAudio(source)) {
                // Its neighbours in its own line can follow.
                val current = episode?.sources?.getOrNull(episode.rank) as LinkEntry?
                val line = episode?.sources.orEmpty().filter { (it as LinkEntry).group == current?.group }
                val index = line.indexOf<Any?>(current)
                // Its identity records the line that plays (mask 1408 keeps group, episode and native episode), for a restore and the neighbours.
                val identity = episode?.detail?.let { PlaybackRecoveryIdentity.`copy$default`(it, null, null, source.name, null, source.sourceId.orEmpty(), 1408) }
                PlaybackController.enqueuePlayback(this, if (subtitle.isNullOrBlank()) title else "$title · $subtitle", source, mediaKey,
                    identity, artwork, index > 0, index in 0 until line.lastIndex, "")
                return
            }
            pauseAudioForVideo()
            val intent = Intent(this, PlayerActivity::class.java)
                .putExtra("title", if (subtitle.isNullOrBlank()) title else "$title · $subtitle")
                .putExtra("media_key", mediaKey)
            // The player takes the stream (already resolved) and the episode queue in process.
            PlayerActivity.launchSource = source
            PlayerActivity.launchQueue = episode
            // One launch hands over one thing: a live catalogue handed to a player that never came up is not it.
            PlayerActivity.launchSession = null
            if (episode != null) {
                intent.putExtra("content_type", episode.label)
                when (val year = episode.year as Any?) {
                    is Int -> intent.putExtra("content_year", year)
                    is String -> year.toIntOrNull()?.let { intent.putExtra("content_year", it) }
                }
            }
            if (artwork.isNotBlank()) intent.putExtra("poster_url", artwork)
            startActivity(intent)
        } catch (e: IllegalStateException) {
            showAlert("暂时无法播放", e.message ?: "")
        }
    }

    /** Audio by the stream's flag, its MIME type or the extension of its address. */
    private fun isAudio(source: StreamSource): Boolean {
        if (source.audio) return true
        if (source.mimeType.startsWith("audio/")) return true
        val path = Uri.parse(source.url).path.orEmpty().lowercase()
        return listOf(".mp3", ".m4a", ".aac", ".flac", ".ogg", ".opus", ".wav").any { path.endsWith(it) }
    }

    /** Background audio stops before a video opens, with its position kept, so the two never overlap. */
    private fun pauseAudioForVideo() {
        val service = PlaybackController.service ?: return
        DebugLog.writeLine("audio.pause_by_video", "")
        service.playWhenReady = false
        service.savePosition()
        service.publishState()
    }

    /**
     * The episode queue of a title for the player: the episodes of every group (line), the
     * first that is episodeKey current. Each episode's lines come from lineLoader (a module's
     * lines, optionally refined by qualities), or from resolver (a VOD or rule-site address).
     */
    fun resolveEpisodeSet(key: String, title: String, groups: EpisodeGroupList, episodeKey: String, qualities: IndexLookup? = null,
                          lineLoader: DanmakuRemoteFetch? = null, resolver: Any? = null): ChannelItem {
        val all = (groups.groups + groups.lines).filterIsInstance<WebRuleGroup>()
        val entries = ArrayList<Any>()
        var rank = -1
        for (group in all.distinct()) group.episodes.forEach { item ->
            val episode = item as EpisodeEntry
            if (episode.value == episodeKey && rank < 0) rank = entries.size
            val quality: (suspend () -> Any?)? = if (lineLoader != null) ({ lineLoader.invoke(episode.value) }) else null
            val fallback: suspend () -> Any? = {
                when {
                    resolver != null -> callSuspend(resolver, episode.value)
                    lineLoader != null -> (lineLoader.invoke(episode.value) as? List<*>)?.firstOrNull()
                    else -> null
                }
            }
            entries.add(LinkEntry(group.title, episode.title, qualities?.invoke(episode.value) as? String ?: episode.value, quality, fallback))
        }
        val item = ChannelItem(title, key, entries, maxOf(rank, 0))
        item.isLive = false
        return item
    }

    /**
     * The outside scores of a title for its detail page (EpisodeDetailView's rating loader): those
     * that its source gave, else the Rotten Tomatoes score of the TMDB title of the same name, read
     * from the JSON-LD of its page. Nothing found, or a failed lookup, gives no score.
     */
    suspend fun resolveStream(entry: MediaEntry?, groups: EpisodeGroupList?): RatingScores {
        val given = groups?.ratingFormatter ?: RatingScores("", "")
        if (entry == null || given.tomato.isNotBlank()) return given
        fun key(text: String?) = text.orEmpty().lowercase().filter { it.isLetterOrDigit() }
        val tomato = try {
            val match = catalog.getPage(entry.title).items.firstOrNull { item ->
                key(entry.title).isNotEmpty() && (key(item.title) == key(entry.title) || key(item.originalTitle) == key(entry.title)) &&
                    (entry.type !in listOf("movie", "tv") || item.mediaType == entry.type)
            }
            val jsonLd = if (match == null) "" else downloadQueue.loadMetadata(catalog.fetchDetails(match.mediaType, match.titleId).ratingIds).jsonLd
            val rating = if (jsonLd.isEmpty()) null else JSONObject(jsonLd).optJSONObject("aggregateRating")
            val value = rating?.optString("ratingValue")?.trim()?.removeSuffix("%").orEmpty()
            val best = rating?.optString("bestRating").orEmpty()
            when {
                value.toDoubleOrNull() == null -> ""
                best.isEmpty() || best.toDoubleOrNull() == 100.0 -> "${Math.round(value.toDouble())}%"
                else -> "$value/$best"
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            DebugLog.logError("detail.ratings", "", e)
            ""
        }
        return RatingScores(given.douban, tomato)
    }

    /**
     * The play address of a rule site's episode page: the rule's own parser first, the page
     * loader (a browser) when the page gives none.
     */
    suspend fun loadWithFallback(rule: WebRule?, url: String?): StreamSource? {
        if (rule == null || url.isNullOrBlank()) return null
        val parsed = try {
            dataStore.parsePlayUrl(rule, url)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            DebugLog.logError("web.play_url", "", e)
            null
        }
        return parsed ?: pageLoader.value.fetchResultCard(rule, url) as StreamSource?
    }

    /** A rule site's episode page opened for playing (its address resolved first). */
    suspend fun openLink(rule: WebRule, url: String): StreamSource = loadWithFallback(rule, url) ?: error("没有找到播放地址")

    /** Opens the player over a live catalogue (channels, the current one, its requests). */
    fun openLink(session: LiveCatalogSession): Any {
        if (hasAccess()) return kotlin.Unit
        pauseAudioForVideo()
        PlayerActivity.launchSession = session
        PlayerActivity.launchSource = null
        PlayerActivity.launchQueue = null
        val current = session.playback.currentItem
        startActivity(Intent(this, PlayerActivity::class.java)
            .putExtra("title", current.channel.title)
            .putExtra("media_key", "m3u:" + current.source.id + ":" + current.identity))
        return kotlin.Unit
    }

    /** Plays a channel of a list; the list is what the player steps through, pair a programme to play back. */
    fun selectChannel(channels: List<*>, channel: M3uChannelRef, visible: List<*>, programme: Pair2<*, *>?) {
        val list = ArrayList<Any?>(if (visible.contains(channel)) visible else channels)
        var index = list.indexOf(channel)
        if (index < 0) { list.add(0, channel); index = 0 }
        val selection = PlaylistSelection(list, index, list.indices.toList())
        val requests = LinkedHashMap<String, Any?>()
        if (programme != null) requests[channel.identity] = programme
        openLink(LiveCatalogSession(selection, requests))
        getSharedPreferences("m3u_channels", MODE_PRIVATE).edit().putString("last_channel", channel.identity).apply()
    }

    /** A TMDB or live detail of an episode queue: the channel item's title searched in the catalogue. */
    fun openDetail(item: ChannelItem, tab: String) {
        val detail = item.detail
        if (detail != null && detail.isPlayable()) {
            startFetch("正在读取 " + (item.title ?: ""), suspend { catalog.resolveSelection(detail) }, Callback2 { pair ->
                val (entry, line) = pair as kotlin.Pair<*, *>
                detectFormatAndPlay((entry as MediaEntry).title, line as StreamSource, item.id, item)
                Unit
            })
        } else {
            showSearchPage(item.title ?: "", tab)
        }
    }

    // ---- Live ---------------------------------------------------------------------------------

    /** The live tab: the channels of every playlist. */
    fun loadLiveChannels() {
        val onLivePage = currentSourceId == "__m3u_live"
        val asDiscovery = currentTab == "发现" && subPage == null && discoverySource().startsWith("m3u:")
        if (!onLivePage && !asDiscovery) navigate("直播", "__m3u_live", fill = true, hideNav = false)
        if (m3uStore.sources.isEmpty()) {
            hintText(body, "还没有直播订阅")
            body.addView(AppHelpers.createActionButton(this, "导入直播源", true, MenuAction(this, 25.toByte())), LinearLayout.LayoutParams(-1, dp(48)))
            return
        }
        // The result shows only while this page and this check are current (MainActivityCallback 0),
        // which then updates the playlists that are due.
        startFetch("正在读取频道", suspend { getCatalogue().loadCatalogue() }, MainActivityCallback(this, page, ++pageRequestId, 0.toByte()))
    }

    fun loadLiveHub() = loadLiveChannels()

    fun showLiveHub() = loadLiveChannels()

    /** Reads the channels again while the live page shows. */
    fun reloadLive() {
        if (currentSourceId == "__m3u_live") {
            body.removeAllViews()
            loadLiveChannels()
        }
    }

    /**
     * The channel list of the live page; playlists that failed are named above it. As a playlist's
     * discovery page it keeps the groups chosen under "m3u_home:<id>" (all when none), which
     * 编辑页面 chooses (UiActionTask 8).
     */
    fun showLiveSources(snapshot: ChannelSnapshot) {
        if (currentSourceId != "__m3u_live" && currentSourceId?.startsWith("m3u:") != true) return
        val home = currentPlaylist()?.takeIf { subPage == null && currentSourceId == "m3u:" + it.id }
        val chosen = home?.let { sharedPrefs.getStringSet("m3u_home:" + it.id, null) }?.map { it.toInt() }?.toSet()
        val channels = if (chosen == null) snapshot.channels else ArrayList<Any?>(snapshot.channels.filter { home!!.groups.indexOf((it as M3uChannelRef).channel.group) in chosen })
        body.removeAllViews()
        if (home != null) body.addView(AppHelpers.createEditPageRow(UiActionTask(this, ArrayList(home.groups), chosen, home), this))
        if (snapshot.unavailable.isNotEmpty()) {
            hintText(body, "未能读取：" + snapshot.unavailable.joinToString("、") { (it as M3uSource).title })
        }
        val holder = CatalogueHolder<Any?>()
        val list = ChannelListView(this, coroutineScope, channels, M3uChannelStore(this), null, MultiLambda(this, holder, 10.toByte()),
            object : unnamed.Function2<Any?, Any?, Any?> {
                override fun invoke(item: Any?, visible: Any?): Any? {
                    selectChannel(channels, item as M3uChannelRef, visible as List<*>, null)
                    return kotlin.Unit
                }
            })
        holder.data = list
        body.addView(list, LinearLayout.LayoutParams(-1, -1))
        applyRoute(NavRoute("m3u_live", null, null, null, null, null, 56))
    }

    /** Whether background updates are off: on a metered network they wait. */
    fun isRefreshBlocked(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        return sharedPrefs.getBoolean("m3u_wifi_only", false) && manager.isActiveNetworkMetered
    }

    /** When each playlist was last tried ("attempt:<id>"). */
    fun refreshAttempts(): SharedPreferences = getSharedPreferences("m3u_refresh", MODE_PRIVATE)

    /** Decides which playlists can be updated in the background. */
    fun m3uRefresher(): PlaylistRefresher = playlistRefresher

    private val playlistRefresher = PlaylistRefresher()

    /** Xtream accounts without stored credentials cannot update; other playlists need an address. */
    inner class PlaylistRefresher {
        fun canRefresh(source: M3uSource): Boolean = source.url.isNotBlank() && getCatalogue().isSourceSaved(source)
    }

    /** Shows the live page's catalogue once its check has come (MainActivityCallback kind 0). */
    fun applyLiveCheckResult(result: ChannelSnapshot) = showLiveSources(result)

    /** The channels of one playlist, filtered by group and query, as a live page. */
    fun showM3uChannels(source: M3uSource, group: String?, query: String?) {
        navigate(source.title, "m3u:" + source.id, fill = true, hideNav = false)
        startFetch("正在读取频道", PlaylistCoroutine(this, source, null, 1.toByte()), Callback2 { channels ->
            val all = ArrayList((channels as List<*>).filterIsInstance<M3uChannelRef>())
            val filtered = all.filter { ref ->
                (group.isNullOrBlank() || ref.channel.group == group) && (query.isNullOrBlank() || ref.channel.matches(query))
            }
            showLiveSources(ChannelSnapshot(ArrayList<Any?>(filtered), ArrayList<Any?>()))
            Unit
        })
    }

    /** What a playlist's status line says: channels, groups, last update and auto update. */
    fun getCacheStats(): SourceStats = SourceStats()

    inner class SourceStats {
        fun summaryOf(source: M3uSource): String = describe(source)

        fun describe(source: M3uSource): String {
            val updated = if (source.updatedAt > 0) java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.ROOT).format(java.util.Date(source.updatedAt)) else "未更新"
            return "${source.count} 个频道 · ${source.groups.size} 个分组\n更新于 $updated · 自动更新" + if (source.autoRefresh) "开" else "关"
        }
    }

    /** The settings of one playlist (ActionHandler2 runs the chosen one); onChanged follows a change. */
    fun showSubscriptionMenu(source: M3uSource, onChanged: Task) {
        val options = ArrayList<String>()
        options.add("在发现页浏览")
        if (source.url.isNotBlank()) options.add(if (source.autoRefresh) "关闭自动更新" else "开启自动更新")
        if (source.xtream) options.add("绑定 Xtream 账号")
        options.addAll(listOf("自定义 UA", "节目单地址", "线路检测", "自定义图标", "订阅状态", "更新频道", "移除内容源"))
        showOptionsSheet(this, source.title, options, -1, listOf("m3u:" + source.id), Callback2 { index ->
            ActionHandler2(options, this, source, onChanged).invoke(index)
        })
    }

    /**
     * The Xtream login sheet: server, account, password and name; a source that exists is logged
     * in again. ErrorDisplayTask does the login and shows its failure in the sheet.
     */
    fun showXtreamDialog(source: M3uSource?, onChanged: Task) {
        val sheet = SheetDialog(this, if (source == null) "Xtream 账号" else "绑定 Xtream 账号", source?.title ?: "", 8)
        val server = createInput("服务器地址")
        source?.url?.let { server.setText(it) }
        val user = createInput("用户名")
        val password = createInput("密码")
        password.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
        val name = createInput("名称（可选）")
        source?.title?.let { name.setText(it) }
        for (input in listOf(server, user, password, name)) {
            val params = LinearLayout.LayoutParams(-1, dp(48))
            params.bottomMargin = dp(10)
            sheet.focusLayout.addView(input, params)
        }
        val error = AppHelpers.createDefaultTextView(this, "", 12f, getMutedTextColor(), 8)
        sheet.focusLayout.addView(error)
        lateinit var login: TextView
        login = AppHelpers.createActionButton(this, "登录", true, Task {
            val url = server.text.toString().trim()
            if (url.isBlank() || user.text.isBlank()) {
                error.text = "请填写服务器地址和用户名"
                return@Task Unit
            }
            login.isEnabled = false
            error.text = "正在登录…"
            val credentials = Credentials(user.text.toString().trim(), password.text.toString())
            val title = name.text.toString().trim().ifBlank { Uri.parse(url).host ?: "Xtream" }
            if (source != null) {
                val task = ErrorDisplayTask(sheet, error, login, this, url, credentials, title, source, Action { onChanged.run() })
                uiJobs.launch { task.invoke(this) }
            } else {
                // A new account: the playlist is made by the login itself.
                uiJobs.launch {
                    try {
                        val added = withContext(Dispatchers.IO) { xtreamRepository.login(url, credentials, title, null) }
                        sheet.showWhenReady(ActionRunnable3(this@MainActivity, added, onChanged, 10.toByte()))
                    } catch (e: kotlinx.coroutines.CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        error.text = (e.message ?: "").take(120)
                        login.isEnabled = true
                    }
                }
            }
            Unit
        })
        sheet.focusLayout.addView(login, LinearLayout.LayoutParams(-1, dp(48)))
        sheet.show()
    }


    // ---- Favourites, TMDB and the library -----------------------------------------------------

    /** Whether entry of source key is a favourite. */
    fun hasSetting(entry: MediaEntry, key: String): Boolean = favoritePrefs.contains(buildCacheKey(entry, key))

    /** Adds entry of source key to the favourites, or removes it (the record is the JSON backups check). */
    fun toggleFavorite(entry: MediaEntry, key: String) {
        val prefKey = buildCacheKey(entry, key)
        if (favoritePrefs.contains(prefKey)) {
            favoritePrefs.edit().remove(prefKey).remove("saved_at:$prefKey").apply()
            showToast("已取消收藏")
            return
        }
        val record = JSONObject().put("module", key).put("id", entry.id).put("type", entry.type).put("title", entry.title)
            .put("description", entry.description).put("link", entry.link).put("posterPath", entry.poster).put("videoUrl", entry.videoUrl)
            .put("rating", entry.rating).put("ratingSource", entry.ratingSource).put("isAudio", entry.isAudio).put("isLive", entry.isLive)
        favoritePrefs.edit().putString(prefKey, record.toString()).putLong("saved_at:$prefKey", System.currentTimeMillis()).apply()
        showToast("已收藏")
    }

    fun toggleTmdbFavorite(title: CatalogTitle) = toggleFavorite(title.toMetadata(), "__tmdb")

    /** The favourites, newest first, as the library lists them (MenuAction 24 hands them over). */
    fun loadModules(): List<SavedCinemaItem> {
        val items = ArrayList<Pair<Long, SavedCinemaItem>>()
        for ((key, value) in favoritePrefs.all) {
            if (value !is String || key.startsWith("saved_at:")) continue
            val json = runCatching { JSONObject(value) }.getOrNull() ?: continue
            val entry = MediaEntry(json.optString("id"), json.optString("type"), json.optString("title"), json.optString("description"),
                json.optString("link"), json.optString("posterPath"), json.optString("rating"), json.optString("ratingSource"),
                json.optBoolean("isLive"), if (json.optBoolean("isAudio")) 0 else 262144)
            items.add(favoritePrefs.getLong("saved_at:$key", 0L) to SavedCinemaItem(json.optString("module"), entry, null))
        }
        return items.sortedByDescending { it.first }.map { it.second }
    }

    /** Opens a saved item (a favourite or a visit of the history) from the source it came from. */
    fun downloadItem(item: SavedCinemaItem) {
        val module = item.module.substringBefore('#')
        val category = item.module.substringAfter('#', "")
        val entry = item.entry
        when {
            module == "__tmdb" -> {
                val id = entry.id.substringBefore(':').toLongOrNull() ?: item.title?.titleId
                if (id != null) openMovieDetail(id, entry.type.ifBlank { entry.id.substringAfter(':', "movie") }) else showToast("无法打开这个条目")
            }
            module.startsWith("vod:") -> vodStore.sources.firstOrNull { it.id == module.removePrefix("vod:") }?.let { openVodDetail(it, entry) }
                ?: showToast("内容源已移除")
            module.startsWith("web:") || webRules.rules.any { it.id == module } ->
                webRules.rules.firstOrNull { it.id == module.removePrefix("web:") || it.id == module }?.let { openWebEpisodes(it, entry) } ?: showToast("内容源已移除")
            repository.listModules().none { it.manifest.id == module } -> showToast("内容源已移除")
            category == "podcast" || category == "radio" || entry.isAudio -> openModuleDetail(entry, module)
            else -> openModule(entry, module)
        }
    }

    /** A TMDB title: its details are read, then shown (MainActivityCallback) with its credits, recommendations and lines. */
    fun openMovieDetail(titleId: Long, mediaType: String) {
        startFetch("正在读取详情", suspend { catalog.fetchDetails(mediaType, titleId) }, MainActivityCallback(this, mediaType, titleId, 1.toByte()))
    }

    /** The "我的" tab: favourites, browse history and downloads; the header's gear opens the settings. */
    fun showBookmarks() {
        activeItem = null
        newPage("我的", "__library", fill = true, hideNav = false)
        subPage = null
        val initial = getSharedPreferences("ui_state", MODE_PRIVATE).getInt("library_tab", 0)
        val panel = LibraryPanel(this, coroutineScope, MenuAction(this, 24.toByte()), MenuAction(this, 27.toByte()),
            MainActivityActionHandler(this, 9.toByte()), MainActivityActionHandler(this, 13.toByte()), MainActivityActionHandler(this, 11.toByte()),
            MainActivityActionHandler(this, 15.toByte()), ActionTask3(this, 15.toByte()), MainActivityActionHandler(this, 19.toByte()), initial)
        body.addView(panel, LinearLayout.LayoutParams(-1, -1))
    }

    /** The name of a source key, for lists that show where an item came from. */
    fun sourceName(key: String): String = MainActivityActionHandler(this, 19.toByte()).invoke(key) as String

    // ---- Settings -----------------------------------------------------------------------------

    /** The settings page (over the current page; rebuilt in place when it shows already). */
    fun openSettings() {
        if (currentSourceId == "__settings") renderPage("设置", null, false, false) else navigate("设置", "__settings", fill = false, hideNav = false)
        currentSourceId = "__settings"
        settingsPanel(body)
    }

    /** The settings, opened from the "我的" tab. */
    fun showSettingsPanel() {
        if (currentTab != "我的") selectTab("我的")
        openSettings()
    }

    /** The rows of the settings page. */
    private fun settingsPanel(container: ViewGroup) {
        sectionTitle(container, "内容")
        settingRow(container, "内容源", "${getUserSources().size + webRules.rules.size + vodStore.sources.size + m3uStore.sources.size} 个", Task { openSources() })
        // MainActivityActionHandler 19 reads "__tmdb", "web:<rule>", "vod:<id>" and a bare module id; it names no playlist.
        val discovery = discoverySource()
        val discoveryName = currentPlaylist()?.title ?: sourceName(if (discovery.isEmpty()) "__tmdb" else if (currentWebRule() != null) "web:$discovery" else discovery.removePrefix("module:"))
        settingRow(container, "发现页来源", discoveryName, Task { showSourcePicker() })
        settingRow(container, "自定义首页分区", null, MainActivityTask2(this, 5.toByte()))
        settingRow(container, "恢复默认首页分区", null, MenuAction(this, 14.toByte()))
        settingRow(container, "TMDB 影视资料", null, Task { showTmdbSettings() })
        // MainActivityActionHandler 6 rebuilds the source icons shown, so they follow the switch.
        switchRow(container, "自动获取内容源图标", "auto_source_icons", Callback { MainActivityActionHandler(this, 6.toByte()).invoke(it) })
        sectionTitle(container, "播放")
        settingRow(container, "播放器", null, Task { buildPlayerSettings() })
        settingRow(container, "手势", null, Task { showGestureSettings() })
        settingRow(container, "弹幕显示", null, Task { showDanmakuSettings() })
        settingRow(container, "弹幕服务", null, ActivityActionTask(this, 29.toByte()))
        sectionTitle(container, "存储")
        settingRow(container, "缓存", null, Task { showCacheSettings() })
        settingRow(container, "备份与恢复", null, ActivityActionTask(this, 13.toByte()))
        settingRow(container, "回滚上次设置", null, MenuAction(this, 9.toByte()))
        switchRow(container, "记录浏览历史", "browse_history_enabled")
        settingRow(container, "清空浏览记录", null, MenuAction(this, 30.toByte()))
        sectionTitle(container, "外观")
        settingRow(container, "外观模式", appearanceLabel(), OptionPickerTask(this, listOf("深色", "浅色", "跟随系统"), listOf("dark", "light", "system"), 0.toByte()))
        settingRow(container, "应用图标", null, MenuAction(this, 8.toByte()))
        sectionTitle(container, "关于")
        settingRow(container, "关于 BelsaRa", null, Task { openAbout() })
        settingRow(container, "诊断日志", null, MenuAction(this, 4.toByte()))
        settingRow(container, "开源许可", null, MenuAction(this, 5.toByte()))
        settingRow(container, "交流群", null, MenuAction(this, 2.toByte()))
    }

    private fun appearanceLabel(): String = when (sharedPrefs.getString("appearance", "dark")) { "light" -> "浅色"; "system" -> "跟随系统"; else -> "深色" }

    /** The overflow menu of the header: the pages of the settings in one sheet. */
    fun showSettingsMenu() {
        val actions = listOf<Pair<String, () -> Unit>>(
            "内容源" to { openSources() }, "播放器" to { buildPlayerSettings() }, "缓存" to { showCacheSettings() },
            "备份与恢复" to { ActivityActionTask(this, 13.toByte()).run() }, "关于" to { openAbout() })
        showOptionsSheet(this, "设置", actions.map { it.first }, -1, null, Callback2 { index -> actions[index as Int].second(); Unit })
    }

    fun openAbout() {
        MenuAction(this, 3.toByte()).run()
    }

    /** Web rules were removed (ActionTask3 14 and 19): their page is shown again. */
    fun showSettings() = showJsonSource()

    /** VOD interfaces were removed or one's icon changed (ActionTask3 16 and 20): their page is shown again. */
    fun showSources() = openVodSources()

    /** Live playlists were removed (ActionTask3 17): their page is shown again. */
    fun showAbout() = showM3uSources()

    /** A settings sub-page; called again after a value changed, it is rebuilt in place. */
    private fun settingsPage(title: String, key: String, build: (ViewGroup) -> Unit) {
        if (currentSourceId == key) renderPage(title, null, true, false) else navigate(title, key, fill = false, hideNav = true)
        currentSourceId = key
        build(body)
    }

    fun buildPlayerSettings() = settingsPage("播放器", "__settings:player") { container ->
        settingRow(container, "默认播放引擎", if (sharedPrefs.getString("player_engine", "exo") == "mpv") "MPV" else "ExoPlayer",
            PlayerOptionsProvider(this, listOf("exo", "mpv"), 0.toByte()))
        settingRow(container, "默认播放速度", SpeedFormatter.format(sharedPrefs.getFloat("playback_speed", 1.0f)),
            PlayerOptionsProvider(this, listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f), 1.toByte()))
        settingRow(container, "默认画面比例", when (sharedPrefs.getString("player_aspect", "fit")) { "crop" -> "裁切"; "stretch" -> "拉伸"; else -> "适应" },
            MenuAction(this, 10.toByte()))
        settingRow(container, "默认屏幕方向", when (sharedPrefs.getString("player_orientation", "auto")) { "landscape" -> "横屏"; "portrait" -> "竖屏"; else -> "自动" },
            OptionPickerTask(this, listOf("自动", "横屏", "竖屏"), listOf("auto", "landscape", "portrait"), 1.toByte()))
        settingRow(container, "视频缓冲大小", OptionLists.formatSize(OptionLists.bufferSize(this)), ActionTask3(this, 2.toByte()))
        settingRow(container, "视频缓冲时长", OptionLists.formatDuration(OptionLists.bufferDuration(this)), ActionTask3(this, 3.toByte()))
        switchRow(container, "记住播放进度", "remember_playback")
    }

    fun showGestureSettings() = settingsPage("手势", "__settings:gesture") { container ->
        settingRow(container, "长按倍速", SpeedFormatter.format(CacheSizer.longPressSpeed(this)), MenuAction(this, 6.toByte()))
        settingRow(container, "滑动快进范围", "${CacheSizer.savedSeekSpan(this, "seek_span", 120, CacheSizer.seekSpans)} 秒", MenuAction(this, 7.toByte()))
        seekStepRow(container, "快进秒数", "seek_forward_seconds", PlayerPrefs.getForwardSeconds(this))
        seekStepRow(container, "回退秒数", "seek_backward_seconds", PlayerPrefs.getRewindSeconds(this))
    }

    /** A row of 手势 for the step of the player's 快进/回退 under key (5 to 60 seconds, as PlayerPrefs reads it). */
    private fun seekStepRow(container: ViewGroup, title: String, key: String, current: Int) {
        val steps = listOf(5, 10, 15, 30, 60)
        settingRow(container, title, "$current 秒", Task {
            showOptionsSheet(this, title, steps.map { "$it 秒" }, steps.indexOf(current), null, Callback2 { index ->
                sharedPrefs.edit().putInt(key, steps[index as Int]).apply()
                showGestureSettings()
            })
        })
    }

    fun showDanmakuSettings() {
        MenuAction(this, 0.toByte()).run()
    }

    fun showCacheSettings() = settingsPage("缓存", "__settings:cache") { container ->
        val seconds = cacheSetting.current.maxAgeSeconds
        settingRow(container, "接口缓存时效", when (seconds) { 1800 -> "30 分钟"; 3600 -> "1 小时"; -2 -> "永久"; else -> "15 分钟" }, MenuAction(this, 22.toByte()))
        settingRow(container, "清除接口缓存", null, MenuAction(this, 23.toByte()))
        settingRow(container, "视频缓冲", null, Task { buildPlayerSettings() })
        buildCacheSection()
    }

    /** The image cache rows of the cache page, with the size now used. */
    fun buildCacheSection() {
        if (currentSourceId != "__settings:cache") return
        val existing = body.findViewWithTag<View>("image_cache")
        val section = existing as? LinearLayout ?: AppHelpers.createVerticalLayout(this).also { it.tag = "image_cache"; body.addView(it) }
        section.removeAllViews()
        val row = settingRow(section, "图片缓存", "${CoverImageLoader.imageCacheMb} MB", ActionTask3(this, 4.toByte()))
        settingRow(section, "清理图片缓存", null, Task {
            showOptionsSheet(this, "清理图片缓存？", listOf("清理", "保留"), -1, null, MainActionHandler(this, 6.toByte()))
        })
        uiJobs.launch {
            val used = withContext(Dispatchers.IO) { CacheMaintenanceJob(CacheMaintenanceJob.MEASURE_SIZE)() } as? Long ?: return@launch
            (row.findViewWithTag<View>("value") as? TextView)?.text = String.format(java.util.Locale.ROOT, "%d MB · 已用 %.1f MB", CoverImageLoader.imageCacheMb, used / 1048576.0)
        }
    }

    /** After the image cache size changed (SettingsAction 14): its row shows the new size. */
    fun refreshImageCacheSettings() = buildCacheSection()

    /** The API cache goes: its files, the cached rows and the kept pages. */
    fun clearApiCache() {
        uiJobs.launch {
            try {
                callSuspend(CatalogCacheCleaner(this@MainActivity, null))
                MainActionHandler(this@MainActivity, 5.toByte()).invoke(kotlin.Unit)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                showAlert("清除失败", e.message ?: "")
            }
        }
    }

    /** The cache setting (its snapshot of the maximum age and generation). */
    fun getSessionState(): CacheSetting = cacheSetting

    /** Where TMDB is read from and with which key. */
    fun showTmdbSettings() {
        val config = MainActivityTask2(this, 7.toByte()).run() as TmdbConfiguration
        val sheet = SheetDialog(this, "TMDB 影视资料", "接口地址与 API Key", 8)
        val url = createInput("接口地址")
        url.setText(config.baseUrl)
        val key = createInput("API Key")
        key.setText(config.apiKey)
        for (input in listOf(url, key)) {
            val params = LinearLayout.LayoutParams(-1, dp(48))
            params.bottomMargin = dp(10)
            sheet.focusLayout.addView(input, params)
        }
        // UiActionTask 1 takes only an https address; DispatchingFunction2 1 writes it and the key.
        sheet.focusLayout.addView(AppHelpers.createActionButton(this, "保存", true,
            UiActionTask(url, DispatchingFunction2(this, sharedPrefs, 1.toByte()), key, sheet, 1.toByte())), LinearLayout.LayoutParams(-1, dp(48)))
        // ActionTask 20 saves the default address and a blank key the same way, then closes the sheet.
        val reset = LinearLayout.LayoutParams(-1, dp(48))
        reset.topMargin = dp(10)
        sheet.focusLayout.addView(AppHelpers.createActionButton(this, "恢复默认", false,
            ActionTask(DispatchingFunction2(this, sharedPrefs, 1.toByte()), sheet, 20.toByte())), reset)
        sheet.show()
    }

    /** The values that settings rows show, after a change made elsewhere. */
    fun updateSettingLabels(page: LinearLayout) {
        if (page != this.page) return
        when (currentSourceId) {
            "__settings" -> { body.removeAllViews(); settingsPanel(body) }
            "__settings:cache" -> buildCacheSection()
        }
    }

    // ---- Links, rule sites and other sheets --------------------------------------------------

    fun openInBrowser(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE))
        } catch (e: android.content.ActivityNotFoundException) {
            showAlert("无法打开链接", url)
        }
    }

    private var resumeAction: Task? = null

    /**
     * A rule site asks for a check in a browser (a captcha or a login): the site opens, and the
     * request runs again when the user comes back.
     */
    fun verifySite(site: Any?, baseUrl: String, retry: Task) {
        val url = baseUrl.ifBlank { (site as? WebRule)?.sourceUrl.orEmpty() }
        if (url.isBlank()) { retry.run(); return }
        resumeAction = retry
        openInBrowser(url)
    }

    override fun onPostResume() {
        super.onPostResume()
        val action = resumeAction ?: return
        resumeAction = null
        if (built) action.run()
    }

    /** Asks before a rule site goes; confirmed, the rule is removed and after runs. */
    fun promptRemove(ruleId: String, title: String, after: Task) {
        showOptionsSheet(this, "移除 $title？", listOf("移除内容源", "保留"), -1, listOf(ruleId), Callback2 { index ->
            if (index == 0) deleteSources(listOf(ruleId), after)
            Unit
        })
    }

    /** The actions of a rule site (RuleActionListener 5 runs the chosen one). */
    fun showJsonSourceDialog(rule: WebRule) {
        val current = discoverySource() == rule.id
        val subtitle = if (rule.sourceUrl.isBlank()) "本地规则" else rule.sourceUrl
        showOptionsSheet(this, rule.title, listOf(if (current) "发现页来源\n当前正在使用" else "设为发现页来源", "更新规则\n" + subtitle, "移除"),
            -1, listOf(rule.id, rule.id, rule.id), RuleActionListener(this, rule, 5.toByte()))
    }

    /** A category of a rule site (by index) as a browse page. */
    fun showWebWall(rule: WebRule, categoryIndex: Int) {
        val category = rule.categories.getOrNull(categoryIndex) as Category?
        navigate(rule.title + (category?.let { " · " + it.name } ?: ""), "__web", fill = true, hideNav = false)
        val state = ItemModel()
        state.categoryIndex = categoryIndex
        val view = BrowseView(this, coroutineScope, rule, dataStore, state, RuleActionListener(this, rule, 2.toByte()),
            MainActivityActionHandler(this, 10.toByte()), RuleActionListener(this, rule, 3.toByte()))
        playerContent = view
        body.addView(view, LinearLayout.LayoutParams(-1, -1))
    }

    /** A catalogue of a module (by index) with extra values for its form. */
    fun applySourceSettings(catalogIndex: Int, moduleId: String, key: String, value: String) {
        val holder = runCatching { repository.getModule(moduleId) }.getOrNull() ?: return
        val catalog = holder.manifest.modules.getOrNull(catalogIndex) ?: return
        if (key.isNotBlank()) {
            val values = LinkedHashMap(repository.loadFieldValues(moduleId, catalog))
            values[key] = value
            repository.saveConfig(moduleId, catalog, values)
        }
        loadPage(moduleId, catalog, false)
    }

    /** The icon of a source: an image address and a site whose icon is used. */
    fun showIconPicker(key: String, title: String, onChanged: Task) {
        val branding = getSharedPreferences("source_branding", MODE_PRIVATE)
        val sites = getSharedPreferences("source_icon_sites", MODE_PRIVATE)
        val currentSite = sites.getString("override:$key", "") ?: ""
        val sheet = SheetDialog(this, "自定义图标", title, 8)
        val image = createInput("图片地址（HTTP 或 HTTPS）")
        image.setText(branding.getString(key, ""))
        val site = createInput("网站域名（用其图标）")
        site.setText(currentSite)
        for (input in listOf(image, site)) {
            val params = LinearLayout.LayoutParams(-1, dp(48))
            params.bottomMargin = dp(10)
            sheet.focusLayout.addView(input, params)
        }
        sheet.focusLayout.addView(AppHelpers.createActionButton(this, "保存", true,
            IconSourceTask(this, image, site, currentSite, key, branding, sheet, onChanged, 0.toByte())), LinearLayout.LayoutParams(-1, dp(48)))
        sheet.show()
    }

    /**
     * A request of a page's web bridge: the text at the address goes to callback, a failure to
     * onError.
     */
    fun sendBridgeRequest(request: String, callback: Callback2?, onError: Callback2?) {
        uiJobs.launch {
            try {
                val text = withContext(Dispatchers.IO) { repository.downloadText(request) } ?: error("没有返回内容")
                callback?.invoke(text)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                onError?.invoke(e)
            }
        }
    }

    /** The refresh of the TMDB home's sections. */
    fun controller(): RefreshCategoriesCoroutine =
        RefreshCategoriesCoroutine(homeContent ?: error("发现页没有打开"), sharedPrefs.getStringSet("home_sections", null), false)

    /** The TMDB catalogue that home sections read their routes from. */
    fun catalogOracle(): AppDependencies = catalog

    /** The page loader, for rule-site pages opened through it. */
    val contentRepository: WebPageLoader2 get() = pageLoader.value

    /** The VOD interface client, for category pages. */
    val nodeRepository: VodApiClient get() = apiClient

    /** Keeps the TMDB details that matches found, by id, for the detail pages that follow. */
    @JvmField
    val detailsHandler = DetailsHandler()

    class DetailsHandler {
        private val details = java.util.LinkedHashMap<Any?, Any?>(16, 0.75f, true)

        fun handle(value: Any?): Any? {
            synchronized(details) {
                details[(value as? CatalogTitle)?.titleId ?: value] = value
                while (details.size > 32) details.remove(details.keys.first())
            }
            return value
        }
    }

    // ---- Nested views -------------------------------------------------------------------------

    /** A page's own progress: a spinner, a line of text and (when it failed) retry and a second action. */
    class LoadingPanel(context: Context) : LinearLayout(context) {
        @JvmField val progress = ProgressBar(context)
        @JvmField val text: TextView = AppHelpers.createDefaultTextView(context, "", 13f, getMutedTextColor(), 8)
        @JvmField val retry: TextView = AppHelpers.createActionButton(context, "重试", true, Task { Unit })
        @JvmField val extra: TextView = AppHelpers.createActionButton(context, "内容源设置", false, Task { Unit })

        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            addView(progress, LayoutParams(AppHelpers.dpToPx(context, 40), AppHelpers.dpToPx(context, 40)))
            text.gravity = Gravity.CENTER
            text.setPadding(0, AppHelpers.dpToPx(context, 12), 0, AppHelpers.dpToPx(context, 12))
            addView(text, LayoutParams(-1, -2))
            retry.visibility = GONE
            extra.visibility = GONE
            addView(retry, LayoutParams(AppHelpers.dpToPx(context, 120), AppHelpers.dpToPx(context, 44)))
            addView(extra, LayoutParams(AppHelpers.dpToPx(context, 120), AppHelpers.dpToPx(context, 44)))
        }

        /** The text of the load in progress; null when it ended. */
        fun setLoadingText(value: String?) {
            progress.visibility = if (value == null) GONE else VISIBLE
            if (value != null) text.text = value
        }
    }

    /** The programme each live channel shows now, for the rows of the guide list. */
    class EpisodeBinder {
        private val current = HashMap<String, Episode>()

        fun bind(channel: M3uChannelRef, episode: Episode) {
            synchronized(current) { current[channel.identity] = episode }
        }

        fun programmeOf(channel: M3uChannelRef): Episode? = synchronized(current) { current[channel.identity] }
    }
}
