package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import dev.belsara.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * "重新加载" after a cancelled episode load: the buttons go, the progress shows again and the same
 * load starts over on the main thread. The load itself checks that its page is still shown.
 */
class ReloadAction(
    private val activity: MainActivity,
    private val bar: ProgressBar,
    private val group: LinearLayout,
    private val view: TextView,
    private val page: LinearLayout,
    private val handler: PlaylistHandler,
    private val fetcher: HomeSectionFetcher
) : Task {
    override fun run(): Any {
        restartEpisodeLoad(activity, bar, group, view, page, handler, fetcher)
        return Unit
    }
}

/**
 * "重试" after a failed episode load. A failure that asked for a wait (retry-after) lets the retry
 * through only once the wait is over, and only once: further taps do nothing.
 */
class TaskRef(
    private val error: FetchGate,
    private val activity: MainActivity,
    private val bar: ProgressBar,
    private val group: LinearLayout,
    private val view: TextView,
    private val page: LinearLayout,
    private val handler: PlaylistHandler,
    private val fetcher: HomeSectionFetcher
) : Task {
    override fun run(): Any {
        if (!error.tryAcquire()) {
            view.text = error.label()
            return Unit
        }
        restartEpisodeLoad(activity, bar, group, view, page, handler, fetcher)
        return Unit
    }
}

/** "查看原因": the diagnostics sheet of a failed load (kind 1). */
class ShowErrorTask(private val activity: MainActivity, private val error: FetchGate, private val kind: Int) : Task {
    override fun run(): Any {
        CoreHelpers.H(activity, error)
        return Unit
    }
}

private fun restartEpisodeLoad(activity: MainActivity, bar: ProgressBar, group: LinearLayout, view: TextView, page: LinearLayout, handler: PlaylistHandler, fetcher: HomeSectionFetcher) {
    group.removeAllViews()
    bar.visibility = View.VISIBLE
    view.text = ""
    CoroutineScope(Dispatchers.Main).launch {
        ModuleLoadCoroutine(activity, page, handler, bar, view, group, fetcher).invoke(this)
    }
}

/**
 * A dialog button's action, by kind. Kind 2 closes the dialog and plays the channel live. Kind 0
 * retries a failed source load: the restore that was pending when it failed is put back, and
 * the same load starts again with the same text and result handler.
 */
class DialogAction private constructor(
    private val kind: Int,
    private val target: Any?,
    private val action: Any?,
    private val restore: Boolean,
    private val items: List<*>,
    private val text: String,
    private val load: (suspend () -> Any?)?,
    private val onResult: ((Any?) -> Unit)?
) : Task, Action {
    constructor(dialog: SheetDialog, playLive: Action, kind: Byte) :
        this(kind.toInt(), dialog, playLive, false, emptyList<Any?>(), "", null, null)

    constructor(activity: MainActivity, restore: Boolean, items: List<*>, text: String, load: suspend () -> Any?, onResult: (Any?) -> Unit, kind: Int) :
        this(kind, activity, null, restore, items, text, load, onResult)

    override fun run(): Any? {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                activity.pendingRestore = restore
                activity.pendingRestoreItems.addAll(items)
                activity.startFetch(text, load!!, onResult!!)
            }
            else -> {
                (target as SheetDialog).dismiss()
                (action as Action).invoke()
            }
        }
        return Unit
    }

    override fun invoke(): Any? = run()
}

/**
 * Reads the categories of a content module (kind 16): a module hosted by Belsara that has not
 * configured its catalogue yet runs its configure call, and the module list keeps the result, so
 * the discovery page shows the module's categories next. Runs off the main thread.
 */
class ModuleCategoryTask(
    private val activity: MainActivity,
    private val module: ActivityHolder,
    completion: Any?,
    private val kind: Int
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? = activity.repository.refreshModule(module.manifest.id)
}

/**
 * Hears the progress text of a source load while it runs (a coroutine context element, so the
 * load can find it as coroutineContext[LoadProgressListener]). The text goes to the loading panel
 * or the status line, only while this load is still the activity's current one on the same page.
 */
class LoadProgressListener(
    private val activity: MainActivity,
    private val job: kotlinx.coroutines.Job?,
    private val page: Any?,
    private val panel: Any?,
    private val hasCache: Boolean
) : kotlin.coroutines.AbstractCoroutineContextElement(LoadProgressListener) {
    companion object Key : kotlin.coroutines.CoroutineContext.Key<LoadProgressListener>

    fun onProgress(text: String) {
        CoroutineScope(Dispatchers.Main).launch {
            if (activity.loadJob != job || activity.page != page) return@launch
            val loading = activity.loadingPanel
            if (loading != null && loading == panel) {
                loading.setLoadingText(text)
            } else if (!hasCache) {
                activity.status.text = text
            }
        }
    }
}
