/*
 * Wraps one of five suspend bodies as a function object that receives the running CoroutineScope.
 * Each public constructor captures its arguments in a lambda, and invoke just forwards the scope
 * to that lambda. Most bodies run their work on Dispatchers.IO and then compare the activity's
 * current page (or module source) with the one captured at the start before touching views. This
 * keeps a load that finished late from drawing over a newer screen. Some bodies also compare
 * activity.loadJob with their own Job, so only the registered job clears it and calls cleanup.
 */
package unnamed

import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import dev.belsara.app.MainActivity
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Coroutine bodies for the activity's loading jobs; each constructor selects one of them.
 */
class ModuleLoadCoroutine private constructor(
    private val body: suspend (CoroutineScope) -> Any?
) : suspend (CoroutineScope) -> Any? {

    /**
     * Download-enqueue body; the scope is not used, and the entry, groups, strings and list go to
     * EpisodeListBuilder unchanged.
     */
    constructor(
        callback: (Any?) -> Any?,
        entry: MediaEntry,
        groups: EpisodeGroupList,
        activity: MainActivity,
        s1: String,
        s2: String,
        s3: String,
        list: List<*>
    ) : this({ navigateWithEpisodes(activity, callback, entry, groups, s1, s2, s3, list) })

    /**
     * Cache lookup body; ignores the scope, and the coroutine's result is the CacheRecord or null.
     */
    constructor(store: CacheStore, sourceUrl: String, loader: ChannelInfo) :
        this({ resolveFallback(store, sourceUrl, loader) })

    /**
     * Home-section load body; page becomes the layout that later checks compare with
     * activity.page.
     */
    constructor(
        activity: MainActivity,
        page: LinearLayout,
        handler: PlaylistHandler,
        bar: ProgressBar,
        view: TextView,
        group: LinearLayout,
        fetcher: HomeSectionFetcher
    ) : this({ scope -> loadEpisodes(scope, activity, bar, page, view, group, handler, fetcher) })

    /**
     * Module-category body; both retryView and extraView are made visible on failure or
     * cancellation.
     */
    constructor(
        activity: MainActivity,
        bar: ProgressBar,
        view: TextView,
        retryView: TextView,
        extraView: TextView,
        module: ActivityHolder,
        page: LinearLayout
    ) : this({ scope -> watchModule(scope, activity, bar, view, extraView, retryView, page, module) })

    /**
     * Generic load body; str is shown as the loading text, load runs on IO, and its value goes to
     * onResult.
     */
    constructor(
        activity: MainActivity,
        str: String,
        onResult: (Any?) -> Unit,
        load: suspend () -> Any?
    ) : this({ scope -> loadSource(scope, onResult, load, str, activity) })

    /**
     * The scope passed here is what the bodies use for ensureActive and for reading their own Job.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = body(scope)

    companion object {
        @JvmStatic
        fun isCurrentModuleSource(activity: MainActivity, layout: LinearLayout, module: ActivityHolder): Boolean {
            val layout1 = activity.page
            return layout1 == layout && activity.sharedPrefs.getString("discovery_source", "") == "module:" + module.manifest.id
        }

        // A cancellation is caught and not rethrown: the body returns normally after swapping in a
        // reload button. Other errors get a summary, a retry button and a reason button. Views
        // change only while the page is unchanged.
        private suspend fun loadEpisodes(scope: CoroutineScope, activity: MainActivity, bar: ProgressBar, layout: LinearLayout, view: TextView, group: LinearLayout, handler: PlaylistHandler, fetcher: HomeSectionFetcher) {
            val page = layout
            try {
                try {
                    val result = withContext(Dispatchers.IO, SuspendTask(fetcher, null, 7))
                    // Throws if the job was cancelled while the IO work was returning, so the
                    // handler is never fed a stale result.
                    scope.ensureActive()
                    val layout1 = activity.page
                    if (layout1 == page) {
                        handler.invoke(result)
                    }
                } catch (cancellation: CancellationException) {
                    if (activity.page == page) {
                        // 8 is View.GONE and 0 is View.VISIBLE throughout this file.
                        bar.visibility = 8
                        view.text = "已取消加载"
                        val reloadButton = AppHelpers.createActionButton(activity, "重新加载", false, ReloadAction(activity, bar, group, view, page, handler, fetcher))
                        val width = AppHelpers.dpToPx(activity, 120)
                        val height = AppHelpers.dpToPx(activity, 48)
                        group.addView(reloadButton, LinearLayout.LayoutParams(width, height))
                    }
                } catch (e: Exception) {
                    if (activity.page == page) {
                        val error = CommonUtils.buildErrorInfo(e)
                        bar.visibility = 8
                        view.text = error.summary()
                        // The retry action holds the error and the same views, so it can start
                        // this load again.
                        val retryAction = TaskRef(error, activity, bar, group, view, page, handler, fetcher)
                        val retryButton = AppHelpers.createActionButton(activity, "重试", true, retryAction)
                        val width = AppHelpers.dpToPx(activity, 100)
                        val height = AppHelpers.dpToPx(activity, 48)
                        group.addView(retryButton, LinearLayout.LayoutParams(width, height))
                        val reasonButton = AppHelpers.createActionButton(activity, "查看原因", false, ShowErrorTask(activity, error, 1))
                        val reasonWidth = AppHelpers.dpToPx(activity, 120)
                        val reasonHeight = AppHelpers.dpToPx(activity, 48)
                        val params = LinearLayout.LayoutParams(reasonWidth, reasonHeight)
                        // The 8dp left margin separates the reason button from the retry button in
                        // the same row.
                        params.leftMargin = AppHelpers.dpToPx(activity, 8)
                        group.addView(reasonButton, params)
                    }
                }
            } finally {
                // Runs on every exit, including cancellation and a changed page.
                activity.cleanup()
            }
        }

        private suspend fun navigateWithEpisodes(activity: MainActivity, callback: (Any?) -> Any?, entry: MediaEntry, groups: EpisodeGroupList, s1: String, s2: String, s3: String, list: List<*>) {
            try {
                val builder = EpisodeListBuilder(null, callback, entry, groups, activity, s1, s2, s3, list)
                val result = withContext(Dispatchers.IO) { builder.invokeSuspend(Unit) } as EnqueueResult
                // A permission value other than 0 means not granted. The flag is saved before
                // requesting, so the prompt appears at most once. On the request path the "kick"
                // action is not sent from here.
                if (Build.VERSION.SDK_INT >= 33 && (activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0 && !activity.sharedPrefs.getBoolean("download_notification_requested", false))) {
                    activity.sharedPrefs.edit().putBoolean("download_notification_requested", true).apply()
                    activity.notificationPermissionPending = true
                    activity.requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 204)
                } else {
                    DownloadHelper.startDownloadAction(activity, "kick", "")
                }
                // The counts come from the EnqueueResult, e.g. 3 added, 1 resumed, 2 existing.
                val msg = "新加入 ${result.added} 集，继续 ${result.resumed} 集，已存在 ${result.existing} 集"
                activity.showToast(msg)
            } catch (cancellation: CancellationException) {
                // Rethrown so that a cancelled enqueue is not reported as a failed download.
                throw cancellation
            } catch (e: Exception) {
                val message = e.message
                // A null exception message falls back to a generic retry prompt.
                val text = message ?: "请重试"
                activity.showMessage("未能加入下载", text)
            }
        }

        // Unlike loadEpisodes, this body rethrows cancellation after showing the paused text and
        // the retry views.
        private suspend fun watchModule(scope: CoroutineScope, activity: MainActivity, bar: ProgressBar, view: TextView, extraView: View, retryView: View, layout: LinearLayout, module: ActivityHolder) {
            try {
                withContext(Dispatchers.IO, ModuleCategoryTask(activity, module, null, 16))
                scope.ensureActive()
                if (isCurrentModuleSource(activity, layout, module)) {
                    activity.showDiscoveryPage()
                }
            } catch (cancellation: CancellationException) {
                if (isCurrentModuleSource(activity, layout, module)) {
                    bar.visibility = 8
                    view.text = "分类读取已暂停"
                    retryView.visibility = 0
                    extraView.visibility = 0
                }
                throw cancellation
            } catch (e: Exception) {
                if (isCurrentModuleSource(activity, layout, module)) {
                    bar.visibility = 8
                    view.text = "分类读取失败\n${CommonUtils.buildErrorInfo(e).message}"
                    retryView.visibility = 0
                    extraView.visibility = 0
                }
            } finally {
                // Only the job still registered as loadJob clears it and calls cleanup, so a
                // replaced job cannot reset the state of the newer one.
                if (activity.loadJob == scope.coroutineContext[Job]) {
                    activity.loadJob = null
                    activity.cleanup()
                }
            }
        }

        private suspend fun loadSource(scope: CoroutineScope, onResult: (Any?) -> Unit, load: suspend () -> Any?, str: String, activity: MainActivity) {
            val job = scope.coroutineContext[Job]
            activity.backCallback?.setEnabled(true)
            // hasCache is true when any of the six content fields is set. In that case the
            // full-screen progress and status are hidden. The small bar shows only if there is no
            // loading panel. Example: homeContent set and loadingPanel null gives progress and
            // status GONE and progressBar2 VISIBLE.
            val hasCache = !(activity.homeContent == null && activity.listContent == null && activity.detailContent == null && activity.playerContent == null && activity.loadingPanel == null && activity.gridContent == null)
            val layout = activity.page
            val panel = activity.loadingPanel
            panel?.setLoadingText(str)
            val view = activity.progress
            view.visibility = if (hasCache) 8 else 0
            val view1 = activity.status
            view1.text = str
            val view2 = activity.status
            view2.visibility = if (hasCache) 8 else 0
            activity.progressBar2?.visibility = if (hasCache && panel == null) 0 else 8
            try {
                // The listener gets the job, page, panel and hasCache so it can report progress
                // against the screen that started the load.
                val context = Dispatchers.IO + LoadProgressListener(activity, job, layout, panel, hasCache)
                val result = withContext(context) { load() }
                scope.ensureActive()
                onResult.invoke(result)
            } catch (cancellation: CancellationException) {
                // A cancelled load leaves the page as it is.
            } catch (e: Exception) {
                // Errors from this one source id are also written to the debug log before the
                // usual dialog.
                if (e is ErrorInfo && e.sourceId == "dev.belsara.hongguo") {
                    DebugLog.logError("hongguo.source", "", e)
                }
                // The pending restore flag and a copy of its items are taken before they are
                // reset. The dialog's retry action can then carry them while the activity starts
                // clean.
                val restore = activity.pendingRestore
                val list = activity.pendingRestoreItems.toList()
                activity.pendingRestore = false
                activity.pendingRestoreItems.clear()
                activity.showLoadError(e, DialogAction(activity, restore, list, str, load, onResult, 0))
            } finally {
                // The panel text is cleared only when this job is still current and both the page
                // and the panel are the same objects as at the start.
                if (activity.loadJob == job) {
                    val layout1 = activity.page
                    if (layout1 == layout && activity.loadingPanel == panel && panel != null) {
                        panel.setLoadingText(null)
                    }
                }
                // Skipped when cancelled, so indicators set up by the job that replaced this one
                // stay as they are. Back handling stays enabled unless the discovery tab is
                // showing with no sub page.
                if (scope.isActive) {
                    activity.progress.visibility = 8
                    activity.status.visibility = 8
                    activity.progressBar2?.visibility = 8
                    val callback = activity.backCallback
                    if (callback != null) {
                        callback.setEnabled(!(activity.subPage == null && activity.currentTab == "发现"))
                    }
                }
            }
        }

        private suspend fun resolveFallback(store: CacheStore, sourceUrl: String, loader: ChannelInfo): CacheRecord? {
            // Picks one of a fixed set of mutexes by hash, so loads of the same URL are
            // serialized. The mask makes negative hashes non-negative: hashCode -5 becomes
            // 2147483643, which is 3 with four locks.
            val mutex = store.locks[(sourceUrl.hashCode() and Integer.MAX_VALUE) % store.locks.size]
            mutex.lock()
            try {
                val loaded = store.findCached(loader)
                // A cache hit returns at once; the finally block still releases the lock.
                if (loaded != null) return loaded
                // A missing file, or a path that is not a regular file, gives null without
                // parsing.
                val file = File(store.directory, sourceUrl + ".xmltv").takeIf { it.isFile } ?: return null
                // Any failure while reading or parsing turns into null, and nothing is remembered
                // for that URL.
                val record = runCatching {
                    val doc = FileInputStream(file).use { input ->
                        CommonUtils.parseFeedXml(input, ((store.clock as Task).get() as Number).toLong())
                    }
                    // The record is stamped with the file's last-modified time, not the current
                    // clock.
                    CacheRecord(doc, file.lastModified())
                }.getOrNull()
                if (record != null) {
                    store.remember(sourceUrl, record)
                }
                return record
            } finally {
                // The lock is released in finally, so a return or an exception cannot leave it
                // held.
                mutex.unlock()
            }
        }
    }
}
