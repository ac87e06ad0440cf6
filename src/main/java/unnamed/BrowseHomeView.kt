/*
 * Shows one source's catalogue as a vertical layout: an optional filter bar, a status line, and a
 * RecyclerView inside a pull-to-refresh layout. It runs in one of two modes. The paged mode first
 * loads the catalogue page with loadSource, then appends entries with loadPage. The immersive
 * audio home, used when there is no source name, no seed items and no filter, loads each home
 * section in its own job with loadSections. All loads are lazily started coroutines in the given
 * scope, and each is handed the loadGeneration current at launch; cancelAll, refresh and
 * refreshBrowse bump that counter before cancelling. Attaching to a window restarts whatever load
 * is missing, and detaching cancels every job.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dev.belsara.app.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 来源目录浏览面板：普通模式按页加载条目，沉浸式音频首页按分区加载。
 */
class BrowseHomeView(
    context: Context,
    scope: CoroutineScope,
    val sourceRepository: ModuleManager,
    val sourceId: String,
    val onOpenEntry: Callback2?,
    val sourceName: String,
    val initialItems: List<MediaEntry>?,
    val pageProvider: Task?,
    val sourceFilter: Catalog?,
    val filterParams: Map<String, Any?>?,
    val startupSourceGate: Any?,
    val categoryCover: (() -> Unit)?,
    val readerSection: (() -> Unit)?,
    val playCategoryAt: StateFlow2?,
    val actionTarget: Callback2?,
) : LinearLayout(context),
    BrowseScreen {
    val scope: CoroutineScope = scope

    /**
     * Started on attach in immersive mode only; cancelAll cancels and clears it so the next attach
     * launches a fresh one.
     */
    var homeWatchJob: Job? = null
    /** The open category sheet; while one is shown, the category button opens no second one. */
    @JvmField var preloadJob: SheetDialog? = null
    /** The status bar inset that the immersive hero header grows by. */
    @JvmField var topInset = 0
    /** Opens a home section or a category as its own browse page of this source. */
    @JvmField val openSection: WebBridgeCallback? = (context as? MainActivity)?.let { WebBridgeCallback(it, sourceId) }
    /** Told of the filters chosen on a source's default page, so the screen can record its route. */
    @JvmField val onFiltersChanged: DispatchingFunction2? = (context as? MainActivity)?.let { DispatchingFunction2(it, sourceId, 0) }
    /**
     * Bumped by refresh and by a config change on attach, and exposed through
     * getBrowseRestoreGeneration.
     */
    var restoreGeneration = 0
    /**
     * While true, onAttachedToWindow does not call loadPage even when items are empty or a reload
     * is pending.
     */
    var restoreActive = false

    // 加载被中途取消时置位，下次挂载时重新读取当前页。
    var reloadPending = false
    /**
     * A section that already has a result is reloaded when this layout exists but has no rows for
     * its index; its settings snapshot is passed to the section load.
     */
    var homeLayout: RowCache? = null
    /**
     * Sticky spinner flag for section loads: it keeps the refresh indicator on while any section
     * job exists, and is cleared once none are left or by cancelAll.
     */
    var showRefresh = false
    var anchorPosition = 0
    /**
     * cancelAll finishes a pending restore with all flags false and drops it.
     */
    var pendingRestore: RestorePositionTask? = null
    /**
     * The loaded catalogue page; while null, loadPage does nothing and awaitSource waits for
     * loadJob.
     */
    var currentPage: Catalog? = null
    var pageCount = 0
    var itemOffset = 0
    /**
     * The single source or page load in flight; while it is non-null, neither loadSource nor
     * loadPage starts another.
     */
    var loadJob: Job? = null
    var loadGeneration = 0
    /**
     * Once set, later loadPage calls run as forced even when hasMore is false.
     */
    var forceReload = false
    /**
     * A failure whose canRetry() is false blocks refresh and loadPage, and makes attach post
     * scrollRestoreTask.
     */
    var loadFailure: FetchGate? = null

    /**
     * Decides the podcast grid column count and the category action of the filter bar.
     */
    val isPodcast: Boolean = sourceRepository.getModule(sourceId).manifest.sourceCategory == "podcast"
    val immersiveAudioBrowse: Boolean = sourceName.isBlank() &&
        initialItems == null && sourceFilter == null

    /**
     * The casts throw unless the flow value is a list of ItemState; only entries keyed by this
     * sourceId are kept, and a non-empty result adds one header row.
     */
    var pinnedItems = (playCategoryAt?.value as List<*>?)
        ?.map { it as ItemState }
        ?.filter { it.key == this.sourceId }
        ?.map { it.item }
        ?: emptyList()
    /**
     * Snapshot of the source settings; onAttachedToWindow compares a fresh read with it to detect
     * changes made while detached.
     */
    var sourceConfig = sourceRepository.loadConfigValues(sourceId, sourceRepository.getModule(sourceId).manifest.globalParams)
    /**
     * Section positions in this list are the keys of sectionResults, sectionFailures and
     * sectionJobs.
     */
    var homeSections: List<ActionTarget> = emptyList()
    val sectionResults = LinkedHashMap<Int, Any?>()
    val sectionFailures = LinkedHashMap<Int, FetchGate>()
    val sectionJobs = LinkedHashMap<Int, Job>()
    val viewPool = RecyclerView.RecycledViewPool().apply { setMaxRecycledViews(0, 8) }

    /** 横向分区列表的滚动位置，按列表的 tag 区分。 */
    val savedStates = LinkedHashMap<String, Parcelable?>()
    /**
     * The entries of the paged mode, or the seed items when they are given.
     */
    val items = ArrayList<MediaEntry>()
    var selectedFilters: Map<String, Any?> = emptyMap()
    /**
     * False stops loadPage unless the load is forced; seed items set it false at once.
     */
    var hasMore = true

    /**
     * Status line shown above the list; it starts hidden and loadPage hides it again before each
     * load.
     */
    val emptyView: TextView = AppHelpers.createDefaultTextView(
        context, "正在读取目录…", 13f,
        if (MediaUtils.lightTheme) -9735298 else Color.rgb(144, 153, 168), 8
    ).apply {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(
            AppHelpers.dpToPx(context, 18),
            0,
            AppHelpers.dpToPx(context, 18),
            AppHelpers.dpToPx(context, 8)
        )
        minimumHeight = AppHelpers.dpToPx(context, 32)
    }
    /**
     * In immersive mode the list runs edge to edge and carries a String tag; because its
     * GridLayoutManager is vertical, saveScrollStates does not record it and searches its children
     * instead.
     */
    private val browseGrid = RecyclerView(context).apply {
        itemAnimator = null
        clipToPadding = false
        if (immersiveAudioBrowse) {
            tag = "audio-home-list"
        }
        // The large bottom padding, with clipToPadding off, lets the last rows scroll clear of
        // that space while still drawing into it.
        setPadding(
            if (immersiveAudioBrowse) 0 else AppHelpers.dpToPx(context, 12),
            0,
            if (immersiveAudioBrowse) 0 else AppHelpers.dpToPx(context, 12),
            AppHelpers.dpToPx(context, 176)
        )
    }
    val browseRefresh = PullRefreshLayout(context, browseGrid, 0, ProviderAction(this, 0))
    val scrollRestoreTask = TickRunnable(this, 0)
    val listAdapter = ContentAdapter(this, context, 2)

    /**
     * Children are added in order: the filter bar (paged mode without seed items only), the status
     * line, then the refresh layout with weight 1 taking the remaining height.
     */
    init {
        orientation = VERTICAL
        if (immersiveAudioBrowse) {
            setBackgroundColor(if (MediaUtils.lightTheme) -657672 else Color.rgb(15, 18, 22))
            setOnApplyWindowInsetsListener(InsetsApplier(this, context, 0))
        }
        if (!immersiveAudioBrowse && initialItems == null) {
            addView(createFilterBar(true), LinearLayout.LayoutParams(-1, -2))
        }
        emptyView.visibility = View.GONE
        addView(emptyView)
        addView(browseRefresh, LinearLayout.LayoutParams(-1, 0, 1f))
        browseGrid.adapter = listAdapter
        // Podcast sources in paged mode use the device grid column count; every other case is a
        // single column, and the span lookup sets each row's span.
        val manager = GridLayoutManager(context, if (isPodcast && !immersiveAudioBrowse) MediaUtils.getGridColumns(context) else 1)
        manager.spanSizeLookup = GridSpanSizeLookup(this, manager)
        browseGrid.layoutManager = manager
        browseGrid.addOnScrollListener(ScrollListener2(this, 0))
        emptyView.setOnLongClickListener(ItemLongClickListener(this, context, 0))
        emptyView.setOnClickListener(ItemClickListenerBrowse(this, 0))
        // Seed items are shown at once and are never paged further; no load starts from here in
        // that case.
        val seed = initialItems
        if (seed != null) {
            items.addAll(seed)
            hasMore = false
            emptyView.text = ""
            emptyView.visibility = View.GONE
        } else {
            loadSource()
        }
    }

    /** 首页分区加载：[force] 时丢弃全部进行中的分区重新拉取，[index] 只重试指定分区。 */
    fun loadSections(force: Boolean = false, index: Int? = null) {
        // With no sections there is nothing to wait for, so the pull spinner is stopped.
        if (homeSections.isEmpty()) {
            browseRefresh.refreshing = false
            return
        }
        // A forced load bumps the generation, cancels every running section and forgets them, so
        // the loop below relaunches all sections that are not permanently failed.
        if (force) {
            loadGeneration++
            for (job in sectionJobs.values) {
                job.cancel(null)
            }
            sectionJobs.clear()
        }
        // The flag stays set if it already was, or turns on for a forced call or while the pull
        // gesture shows the spinner.
        showRefresh = showRefresh || force || browseRefresh.refreshing
        val generation = loadGeneration
        val started = ArrayList<Job>()
        // Example with force false and index 2: a section with a result and rows is skipped; a
        // section whose failure can be retried is also skipped unless it is section 2; section 2
        // is relaunched; a section with neither result nor failure is launched. A permanent
        // failure is skipped even when forced.
        homeSections.forEachIndexed { i, section ->
            val running = sectionJobs[i]
            if (running != null && running.isActive) return@forEachIndexed
            val failure = sectionFailures[i]
            if (failure != null && !failure.canRetry()) return@forEachIndexed
            if (!force && (index == null || i != index)) {
                if (sectionFailures.containsKey(i)) return@forEachIndexed
                if (sectionResults.containsKey(i)) {
                    // A result with no layout yet counts as done, so the section is not reloaded.
                    val layout = homeLayout
                    if (layout == null || layout.getRows(i) != null) return@forEachIndexed
                }
            }
            sectionFailures.remove(i)
            val layout = homeLayout
            val key = layout?.settings?.snapshot
            val requested = force || index != null && i == index
            // Jobs start lazily and only after the loop, once every new job is in sectionJobs and
            // the spinner state is set.
            val job = scope.launch(
                start = CoroutineStart.LAZY,
                block = SectionLoad(requested, layout, generation, this, key, i, section)
            )
            sectionJobs[i] = job
            started.add(job)
        }
        listAdapter.notifyDataSetChanged()
        // The spinner stays on only while flagged and while at least one section job exists.
        browseRefresh.refreshing = showRefresh && sectionJobs.isNotEmpty()
        if (sectionJobs.isEmpty()) {
            showRefresh = false
        }
        for (job in started) {
            job.start()
        }
    }

    /**
     * In paged mode this asks for the next page without forcing; in immersive mode it does
     * nothing.
     */
    override fun clearBrowse() {
        if (!immersiveAudioBrowse) {
            loadPage(false)
        }
    }

    override fun getBrowseState(): BrowseSnapshot {
        val immersive = immersiveAudioBrowse
        // Immersive mode counts adapter rows; paged mode counts entries.
        val count = if (immersive) listAdapter.itemCount else items.size
        val page = pageCount
        val job = loadJob
        // Loading means a source or page job exists, or, in immersive mode, any section job
        // exists; more is always false in immersive mode.
        val loading = !(job == null && (!immersive || sectionJobs.isEmpty()))
        val more = !immersive && hasMore
        val failed = loadFailure != null
        val inactive = !scope.isActive
        return BrowseSnapshot(count, page, loading, more, failed, inactive, 64)
    }

    override fun refreshBrowse() {
        // Acts only while a load runs: it cancels the load under a new generation and sets
        // reloadPending, so the next attach reads the current page again.
        val job = loadJob ?: return
        reloadPending = true
        loadGeneration++
        loadJob = null
        job.cancel(null)
        browseRefresh.refreshing = false
    }

    /** 等待目录加载结束；目录不可用时提示并返回 null。 */
    suspend fun awaitSource(): ActivityHolder? {
        // Waits only while the page is still missing; if no load is running, the message is shown
        // at once.
        if (currentPage == null) {
            loadJob?.join()
        }
        if (currentPage != null) {
            return sourceRepository.getModule(sourceId)
        }
        Toast.makeText(context, loadFailure?.message ?: "目录尚未准备完成，请重试", Toast.LENGTH_SHORT).show()
        return null
    }

    /** 只保留该页可填写的参数的键。 */
    fun supportedFilters(page: Catalog, values: Map<String, Any?>): LinkedHashMap<String, Any?> {
        // Example: page params a:input, c:text, d:list. Supported keys are {a, c}, and from
        // values {a, c, d} only a and c are kept.
        val supported = page.fields
            .filter {
                listOf("input", "enumeration", "count", "folder", "text", "url", "secret", "number", "boolean")
                    .contains(it.type)
            }
            .map { it.key }
            .toSet()
        // The result keeps the order of values, and a supported key absent from values is simply
        // left out.
        val result = LinkedHashMap<String, Any?>()
        for ((key, value) in values) {
            if (supported.contains(key)) {
                result[key] = value
            }
        }
        return result
    }

    /**
     * 分类栏：[includeContent] = true 时只在当前页有可筛选参数时给出筛选入口；
     * 否则给出查看类别 / 全部电台入口，并在有源配置回调时附上源配置入口。
     */
    fun createFilterBar(includeContent: Boolean): HorizontalScrollView {
        val actions = ArrayList<ValuePair<String, Task>>()
        val moduleId = sourceId
        // The page used to choose actions is currentPage, then sourceFilter, then the first video
        // module when there is no source name, else the manifest's search page; the cast throws if
        // the first video module is not a Catalog.
        val filter = currentPage
            ?: sourceFilter
            ?: if (sourceName.isBlank()) {
                sourceRepository.getModule(moduleId).manifest.videoModules.firstOrNull() as Catalog?
            } else {
                sourceRepository.getModule(moduleId).manifest.search
            }

        if (includeContent) {
            // The filter entry needs a fillable field other than "keyword"; a page whose only such
            // field is "keyword" gets no filter action.
            if (filter != null && filter.fields.any {
                    listOf("input", "enumeration", "count", "folder", "text", "url", "secret", "number", "boolean")
                        .contains(it.type) && it.key != "keyword"
                }
            ) {
                actions.add(ValuePair("筛选  ⌄", ProviderAction(this, 2)))
            }
        } else if (isPodcast) {
            actions.add(ValuePair("查看类别", ProviderAction(this, 3)))
        } else if (filter != null) {
            if (moduleId == "dev.belsara.builtin.radio") {
                actions.add(ValuePair("全部电台", CategoryAction(this, filter, 0)))
            } else {
                actions.add(ValuePair("查看类别", CategoryAction(this, filter, 1)))
            }
        }

        if (!includeContent && readerSection != null) {
            actions.add(ValuePair("源配置", ProviderAction(this, 4)))
        }

        // The list of actions may be empty, giving an empty bar.
        return AppHelpers.createHorizontalTagBar(context, actions)
    }

    fun cancelAll() {
        // Only an interrupted paged load is marked for reload on the next attach.
        if (loadJob != null && !immersiveAudioBrowse) {
            reloadPending = true
        }
        // Horizontal scroll positions are saved before the jobs and views are torn down.
        saveScrollStates(browseGrid)
        loadGeneration++
        loadJob?.cancel(null)
        loadJob = null
        val jobs = sectionJobs
        for (job in jobs.values) {
            job.cancel(null)
        }
        jobs.clear()
        showRefresh = false
        removeCallbacks(scrollRestoreTask)
        val restore = pendingRestore
        if (restore != null) {
            pendingRestore = null
            restore.finish(false, false, false)
        }
        homeWatchJob?.cancel(null)
        homeWatchJob = null
    }

    override fun getBrowseGrid(): RecyclerView = browseGrid

    fun getBrowseRestoreActive(): Boolean = restoreActive

    override fun getBrowseRestoreGeneration(): Int = restoreGeneration

    fun loadSource() {
        // A second call while one load runs is ignored; the failure is cleared so a new result can
        // be recorded.
        if (loadJob != null) return
        val generation = loadGeneration
        loadFailure = null
        val job = scope.launch(start = CoroutineStart.LAZY, block = SourceLoad(generation, this))
        loadJob = job
        job.start()
    }

    fun loadPage(force: Boolean) {
        val page = currentPage ?: return
        // Example: hasMore false, force false and forceReload false starts nothing; refresh sets
        // forceReload and calls loadPage(true), so the first page is fetched again.
        val forced = force || forceReload
        if (loadJob == null && (hasMore || forced)) {
            val failure = loadFailure
            if (failure == null || failure.canRetry()) {
                if (forced) {
                    forceReload = true
                }
                val generation = loadGeneration
                loadFailure = null
                reloadPending = false
                emptyView.visibility = View.GONE
                val job = scope.launch(start = CoroutineStart.LAZY, block = PageLoad(this, generation, forced, page))
                loadJob = job
                job.start()
                // Redraws the row just after the last entry.
                listAdapter.notifyItemChanged(items.size)
            }
        }
    }

    /** 记下带 tag 的横向列表的滚动位置，其余视图向下递归查找。 */
    fun saveScrollStates(view: View) {
        // Only tagged RecyclerViews with a horizontal LinearLayoutManager are saved under their
        // tag, and their own children are not searched.
        if (view is RecyclerView && view.tag is String) {
            val manager = view.layoutManager as? LinearLayoutManager
            if (manager != null && manager.orientation == RecyclerView.HORIZONTAL) {
                val layoutManager = view.layoutManager
                if (layoutManager != null) {
                    savedStates[view.tag as String] = layoutManager.onSaveInstanceState()
                }
                return
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                saveScrollStates(view.getChildAt(i))
            }
        }
    }

    fun refresh() {
        // Seed-item views never reload.
        if (initialItems != null) {
            browseRefresh.refreshing = false
            return
        }
        val failure = loadFailure
        if (failure != null && !failure.canRetry()) {
            browseRefresh.refreshing = false
            return
        }
        // The immersive home reloads the source if no page exists yet, otherwise it force-reloads
        // every section.
        if (immersiveAudioBrowse) {
            if (currentPage == null) {
                loadSource()
                return
            }
            loadSections(true)
            return
        }
        // Restore state moves to a new generation and is switched off before the running load is
        // cancelled and a forced load starts.
        restoreGeneration = getBrowseRestoreGeneration() + 1
        setBrowseRestoreActive(false)
        reloadPending = false
        loadGeneration++
        loadJob?.cancel(null)
        loadJob = null
        forceReload = true
        loadFailure = null
        if (currentPage == null) {
            loadSource()
            return
        }
        loadPage(true)
    }

    fun retrySection(index: Int) {
        val failure = sectionFailures[index]
        // Permanent failures are not retried; otherwise only this section is requested, along with
        // any section never loaded.
        if (failure != null && !failure.canRetry()) return
        loadSections(index = index)
    }

    /**
     * Two fixed header rows, plus one when pinned items exist: for example, 3 with pins and 2
     * without.
     */
    fun headerCount(): Int = (if (pinnedItems.isNotEmpty()) 1 else 0) + 2

    /** The adapter position before the first section row: the header rows, under the name the section loads use. */
    fun lastIndex(): Int = headerCount()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val config = sourceRepository.loadConfigValues(sourceId, sourceRepository.getModule(sourceId).manifest.globalParams)
        val adapter = listAdapter
        // 源设置在离开期间改过：丢弃全部已加载内容重新开始。
        if (initialItems == null && config != sourceConfig) {
            cancelAll()
            restoreGeneration = getBrowseRestoreGeneration() + 1
            setBrowseRestoreActive(false)
            reloadPending = false
            sourceConfig = config
            sectionResults.clear()
            sectionFailures.clear()
            homeSections = emptyList()
            currentPage = null
            loadFailure = null
            items.clear()
            pageCount = 0
            itemOffset = 0
            hasMore = true
            adapter.notifyDataSetChanged()
        }
        val failure = loadFailure
        // On a permanent failure the restore task is posted, after removing any earlier posting so
        // it runs once.
        if (failure != null && !failure.canRetry()) {
            removeCallbacks(scrollRestoreTask)
            post(scrollRestoreTask)
        } else if (sectionFailures.values.any { !it.canRetry() }) {
            removeCallbacks(scrollRestoreTask)
            post(scrollRestoreTask)
        }
        // A load starts only when nothing runs and no failure is recorded: the source if no page
        // exists, the missing sections in immersive mode, or the page if it is empty or marked for
        // reload and no restore is active.
        if (initialItems == null && loadJob == null && loadFailure == null) {
            if (currentPage == null) {
                loadSource()
            } else if (immersiveAudioBrowse) {
                loadSections()
                adapter.notifyItemChanged(0)
            } else if ((items.isEmpty() || reloadPending) && !getBrowseRestoreActive()) {
                loadPage(false)
            }
        }
        if (immersiveAudioBrowse && homeWatchJob == null) {
            homeWatchJob = scope.launch(block = HomeWatch(this, 1))
        }
    }

    override fun onDetachedFromWindow() {
        // Jobs are cancelled before the view is detached.
        cancelAll()
        super.onDetachedFromWindow()
    }

    override fun setBrowseRestoreActive(active: Boolean) {
        restoreActive = active
    }
}
