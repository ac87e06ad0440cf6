/*
 * Drives the timed comment overlay of the player and the panel used to search, reload and rebind
 * its source. The player calls updateView with its playback state; updateView derives a key for
 * the current episode with buildKey, clears all match state when that key changes, and starts
 * autoMatch when the overlay is enabled, visible and has a source. Each load runs as one coroutine
 * job created by startRequest, which packs a LoadRequest2 snapshot of requestId, the key, the
 * config and the duration. Loaders such as loadDanmaku and loadPlatformDanmaku call
 * checkRequestValid before writing to the view, so a job from an older episode or config ends with
 * a CancellationException. statusText and refreshCallback are shared with the open panel, which
 * re-renders whenever a step runs the callback.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.os.SystemClock
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.edit
import dev.belsara.app.PlayerActivity
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

/**
 * durationSource and configSource are read again at each use: the first is cast to Number as the
 * duration and the second to DanmakuIdentity. Every key and request therefore reflects the episode
 * at call time, not at construction.
 */
class DanmakuManager(
    @JvmField val activity: PlayerActivity,
    @JvmField val danmakuView: SubtitleView2,
    @JvmField val durationSource: Task,
    @JvmField val keySource: KeySourceProvider,
    @JvmField val configSource: Task,
) {
    @JvmField val settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE)

    init {
        // Moves the legacy enable flag to the shared key.
        if (settings.contains("hongguo_danmaku_enabled")) {
            settings.edit {
                // The legacy value is copied only when the shared key is absent, so a value
                // already stored under the shared key wins. The legacy key is removed in both
                // cases, so the next start skips this block.
                if (!settings.contains("danmaku_enabled")) {
                    putBoolean(
                        "danmaku_enabled",
                        settings.getBoolean("hongguo_danmaku_enabled", false),
                    )
                }
                remove("hongguo_danmaku_enabled")
            }
        }
    }

    /**
     * Maps request.binding, the full key from buildKey, to the matched anime id; loadDanmaku
     * writes it only when saveMatch is true.
     */
    @JvmField val matchPrefs = activity.getSharedPreferences("danmaku_matches", Context.MODE_PRIVATE)
    /**
     * checkRequestValid compares this by inequality for requests without episode info, so
     * replacing it rejects jobs started with the old value.
     */
    @JvmField var serviceConfig = DanmakuConfig()

    @JvmField var danmakuJob: CancellableJob? = null
    @JvmField var platformJob: CancellableJob? = null
    /**
     * Generation counter. It is incremented before every cancel, so a job that is still running
     * carries a stale generation and fails checkRequestValid even if cancel has not yet reached
     * it.
     */
    @JvmField var requestId = 0L
    @JvmField val callback = PreferenceObserver(this, 0)

    /**
     * Key that updateView last saw. It is empty after reset, so the next updateView always treats
     * the key as new.
     */
    @JvmField var lastKey = ""
    @JvmField var matchedKey: String? = null
    @JvmField var retryCount = 0
    @JvmField var statusText = "开启后可搜索并选择对应分集"
    @JvmField var danmakuList: List<Any> = emptyList()
    @JvmField var pendingList = danmakuList
    @JvmField var loadedTitle = ""
    @JvmField var platformTag = ""
    @JvmField var dialog: BindingInfo? = null
    /**
     * Renderer of the open panel, run after each statusText change; while it is null those calls
     * do nothing.
     */
    @JvmField var refreshCallback: Task? = null
    /**
     * Keeps updateView, which runs repeatedly, from starting a second autoMatch for the same key.
     * Key changes and enable toggles clear it, so the next updateView tries again.
     */
    @JvmField var autoMatchRunning = false
    @JvmField var danmakuEnabledCache: Boolean = false
    @JvmField var visible: Boolean = true

    fun isDanmakuEnabled(): Boolean {
        return settings.getBoolean("danmaku_enabled", false)
    }


    fun getEpisodeInfo(): HongguoInfo? {
        val identity = configSource.get() as DanmakuIdentity
        return identity.hongguoInfo
    }

    /**
     * Builds the scope part from a fixed literal when episode info exists, and otherwise from the
     * service address with ":v2". The work part is workKey, or the title when workKey is blank.
     * Both parts are encoded and joined with ":", so every episode of one work on one service
     * shares this key.
     */
    fun buildSourceKey(): String {
        val scopeKey =
            JsonUtils.encode(
                if (getEpisodeInfo() != null) "hongguo:native" else StringFormat.withSuffix(serviceConfig.address, ":v2"),
            )
        val workKey =
            (configSource.get() as DanmakuIdentity).workKey.let {
                if (TextUtils2.isBlank(it)) (configSource.get() as DanmakuIdentity).title else it
            }
        return StringFormat.join(scopeKey, ":", JsonUtils.encode(workKey))
    }

    /**
     * Appends an item part to the source key: seriesId:episodeId when episode info exists,
     * otherwise episodeKey, and episode only when episodeKey is blank. Two episodes of the same
     * work therefore share buildSourceKey but differ here.
     */
    fun buildKey(): String {
        val identity = configSource.get() as DanmakuIdentity
        val bindingKey = buildSourceKey()
        val itemKey =
            identity.hongguoInfo?.let {
                StringFormat.join(it.seriesId, ":", it.episodeId)
            } ?: identity.episodeKey.takeUnless(TextUtils2::isBlank) ?: identity.episode
        return StringFormat.join(bindingKey, ":", JsonUtils.encode(itemKey))
    }

    /**
     * Incrementing requestId before cancelling ensures a late result from the old job is rejected.
     * Clearing lastKey makes the next updateView rebuild state for the current key.
     */
    fun reset() {
        requestId++
        danmakuJob?.cancel(null)
        danmakuJob = null
        autoMatchRunning = false
        lastKey = ""
        danmakuView.setItems(emptyList<Any>())
        danmakuList = emptyList()
        pendingList = danmakuList
        matchedKey = null
        loadedTitle = ""
        platformTag = ""
    }

    fun applyDanmakuSettings() {
        val fontSize = settings.getFloat("danmaku_size", 20f)
        val alpha = settings.getFloat("danmaku_alpha", 0.8f)
        val area = settings.getFloat("danmaku_area", 0.5f)
        val density = settings.getInt("danmaku_density", 6)
        val offsetMs = settings.getInt("danmaku_offset", 0).toLong()
        val view = danmakuView
        // Size, area and density changes need the lanes rebuilt.
        val needsRebuild =
            view.textSizeDp != fontSize || view.heightRatio != area || view.maxLines != density
        view.textSizeDp = fontSize
        view.alphaFactor = alpha
        view.heightRatio = area
        view.maxLines = density
        view.delay = offsetMs
        if (needsRebuild) {
            view.relayout()
        }
        view.invalidate()
    }

    fun updateView(
        baseTime: Long,
        playing: Boolean,
        speed: Float,
        visible: Boolean,
    ) {
        // On a visible-to-hidden transition the load is cancelled. autoMatchRunning is cleared
        // only if the job was still running, so a match that already finished is not repeated when
        // the overlay becomes visible again.
        if (this.visible && !visible) {
            if (danmakuJob?.isRunning == true) {
                autoMatchRunning = false
            }
            requestId++
            danmakuJob?.cancel(null)
            danmakuJob = null
        }
        this.visible = visible
        // When the flag turns off, the overlay is emptied and its job cancelled. autoMatchRunning
        // is cleared on either change, so turning it back on starts a fresh match.
        if (danmakuEnabledCache != isDanmakuEnabled()) {
            danmakuEnabledCache = isDanmakuEnabled()
            autoMatchRunning = false
            if (!isDanmakuEnabled()) {
                requestId++
                danmakuJob?.cancel(null)
                danmakuJob = null
                danmakuView.setItems(emptyList<Any>())
            }
        }
        val key = buildKey()
        // A new episode key discards the old list, match and tag. The status is reset to the
        // not-yet-matched text before the panel refreshes.
        if (lastKey != key) {
            lastKey = key
            requestId++
            danmakuJob?.cancel(null)
            danmakuJob = null
            autoMatchRunning = false
            danmakuList = emptyList()
            pendingList = danmakuList
            matchedKey = null
            loadedTitle = ""
            platformTag = ""
            danmakuView.setItems(danmakuList)
            statusText = "尚未匹配弹幕"
            refreshCallback?.run()
        }
        danmakuView.visibility =
            if (isDanmakuEnabled() && visible) View.VISIBLE else View.GONE
        // Ticks only when playing, visible and enabled. baseTime is stored together with
        // elapsedRealtime at this call, and speed is applied from that pair.
        val running = playing && visible && isDanmakuEnabled()
        danmakuView.baseTime = baseTime
        danmakuView.startedAt = SystemClock.elapsedRealtime()
        danmakuView.running = running
        danmakuView.speed = speed
        danmakuView.invalidate()
        // With episode info, matching waits until the duration is positive; without it, a
        // non-blank service address is required. The flag is set before autoMatch, so later
        // updateView calls skip this block while the job exists.
        if (
            isDanmakuEnabled() &&
            visible &&
            !autoMatchRunning &&
            (
                if (getEpisodeInfo() != null) {
                    (durationSource.get() as Number).toLong() > 0L
                } else {
                    serviceConfig.address.isNotBlank()
                }
            )
        ) {
            autoMatchRunning = true
            autoMatch(manual = false)
        }
    }

    fun startRequest(block: (Any?, Any?) -> Any?) {
        danmakuJob?.cancel(null)
        requestId++
        // generation, key, binding, work binding (the source key), identity, config, duration.
        val request =
            LoadRequest2(
                requestId,
                lastKey,
                buildKey(),
                buildSourceKey(),
                configSource.get() as DanmakuIdentity,
                serviceConfig,
                (durationSource.get() as Number).toLong(),
            )
        danmakuJob =
            AppHelpers
                .startAsyncDefault(
                    RegexUtil.lifecycleScope(activity),
                    null,
                    null,
                    DownloadCoroutine2(block, request, this, null, 4),
                    3,
                )
    }

    /**
     * The status text depends on whether episode info exists; after the panel refreshes, the job
     * is started through startRequest.
     */
    fun autoMatch(manual: Boolean) {
        statusText = if (getEpisodeInfo() != null) "正在加载本集弹幕…" else "正在自动匹配…"
        refreshCallback?.run()
        startRequest(DanmakuLoadTask(this, manual))
    }

    fun searchDanmaku(query: String) {
        // With no service configured, only the status changes and no job starts.
        if (TextUtils2.isBlank(serviceConfig.address)) {
            statusText = "请先配置弹幕服务"
            refreshCallback?.run()
            return
        }
        pendingList = emptyList()
        danmakuList = pendingList
        statusText = "正在搜索…"
        refreshCallback?.run()
        startRequest(DownloadCoroutine2(this, query, null, 5))
    }

    /**
     * Validity is checked before the fetch and again after it, with ensureActive in between, so a
     * replaced request never reaches the view or matchPrefs. Returns true only when at least one
     * item loaded; for example, zero items sets "这一集暂无弹幕" and returns false.
     */
    suspend fun loadDanmaku(
        animeId: String,
        request: LoadRequest2,
        useCache: Boolean,
        saveMatch: Boolean,
    ): Boolean {
        checkRequestValid(request)
        statusText = "正在加载弹幕…"
        refreshCallback?.run()
        DebugLog.writeLine(
            "danmaku.load_start",
            "",
        )
        val client = DanmakuClient(File(activity.cacheDir, "danmaku"), request.config.address)
        val items = client.fetchComments(animeId, useCache)
        coroutineContext.ensureActive()
        checkRequestValid(request)
        DebugLog.writeLine("danmaku.loaded", "count=${items.size}")
        applyDanmakuSettings()
        danmakuView.setItems(items)
        if (saveMatch) {
            matchPrefs.edit {
                putString(request.binding, animeId)
            }
        }
        statusText = if (items.isEmpty()) "这一集暂无弹幕" else "已加载 ${items.size} 条弹幕"
        pendingList = emptyList()
        danmakuList = pendingList
        refreshCallback?.run()
        return items.isNotEmpty()
    }

    suspend fun loadPlatformDanmaku(
        request: LoadRequest2,
        info: HongguoInfo?,
        preferCache: Boolean,
    ) {
        platformTag = "红果原生弹幕"
        statusText = "正在加载本集弹幕…"
        refreshCallback?.run()
        val batch =
            try {
                // Gives the native load 16 seconds. TimeoutCancellationException is itself a
                // CancellationException, so it must be caught first to become a soft failure.
                // Other cancellations are rethrown so that cancelling the job still stops it.
                withTimeout(16_000L) {
                    PlayerPrepareCoroutine(
                        this@DanmakuManager,
                        info,
                        request,
                        preferCache,
                    ).runDanmakuLoad() as CommentBatch
                }
            } catch (error: TimeoutCancellationException) {
                DebugLog.logError("danmaku.platform", "", error)
                null
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                DebugLog.logError("danmaku.platform", "", error)
                null
            }
        // This runs even after a failure, so a replaced request never writes its failure status
        // over newer state.
        checkRequestValid(request)
        if (batch == null) {
            statusText = "红果原生弹幕暂不可用，可稍后重试"
            refreshCallback?.run()
            return
        }
        val complete = batch.complete
        val comments = batch.comments
        applyDanmakuSettings()
        danmakuView.setItems(comments)
        pendingList = emptyList()
        danmakuList = pendingList
        // Status from item count and completeness: empty and complete means none exist; empty and
        // incomplete asks for a reload; some items but incomplete reports a partial load. For
        // example, 0 comments with complete false gives "红果弹幕未加载完整，可重新加载".
        statusText =
            when {
                comments.isEmpty() && complete -> "本集暂无原生弹幕"
                comments.isEmpty() -> "红果弹幕未加载完整，可重新加载"
                !complete -> "已加载 ${comments.size} 条弹幕，部分未加载"
                else -> "已加载 ${comments.size} 条弹幕"
            }
        DebugLog.writeLine(
            "danmaku.platform_loaded",
            "count=${comments.size} complete=$complete",
        )
        refreshCallback?.run()
    }

    // Drops results of a request that a newer episode, source or config has replaced.
    fun checkRequestValid(request: LoadRequest2) {
        // The config comparison applies only to requests without episode info, since only that
        // path uses serviceConfig. binding is checked against a fresh buildKey, so an identity
        // change also rejects the request.
        if (
            request.generation != requestId ||
            request.key != lastKey ||
            request.binding != buildKey() ||
            (request.identity.hongguoInfo == null && request.config != serviceConfig)
        ) {
            throw CancellationException("弹幕请求已替换")
        }
    }

    /**
     * When hidden, only a toast is shown. Otherwise any open panel is dismissed before the new one
     * is built. With episode info the panel holds only a reload button; without it, a search row
     * and three action items are added.
     */
    fun showMenu() {
        applyDanmakuSettings()
        if (!visible) {
            Toast.makeText(activity, "当前直播不支持按集弹幕", Toast.LENGTH_SHORT).show()
            return
        }
        dialog?.dismiss()
        val binding = BindingInfo(activity)
        val panelRoot: View = binding.panelRoot as LinearLayout
        val builder: AlertDialogHolder = binding.panelDialog as AlertDialogHolder
        val contentView = binding.actionContainer as LinearLayout
        dialog = binding
        if (getEpisodeInfo() != null) {
            refreshCallback = ListRenderer(binding, this, 0)
            contentView.addView(
                AppHelpers.createActionButton(
                    activity,
                    "重新加载红果弹幕",
                    false,
                    ManagerTask(this, 2),
                ),
            )
            binding.onDismiss = ListRenderer(this, binding, 1)
            refreshCallback?.run()
            builder.show()
            // The window is resized only when show succeeded.
            if (builder.isShowing) {
                panelRoot.requestLayout()
                CommonUtils.sizeDialogWindow(builder, activity, null, 280, 12)
            }
            return
        }
        val searchInput =
            EditText(activity).apply {
                // Prefilled with the current title, so an immediate search uses it.
                setText((configSource.get() as DanmakuIdentity).title)
                hint = "输入片名搜索弹幕"
                textSize = 14f
                setSingleLine()
                setTextColor(Color.WHITE)
                setHintTextColor(0xDDFFFFFF.toInt())
                background = ArrayConstants.createRipple(context, false)
                backgroundTintList = null
                setPadding(AppHelpers.dpToPx(activity, 12), 0, AppHelpers.dpToPx(activity, 12), 0)
                imeOptions = EditorInfo.IME_ACTION_SEARCH
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
                setOnEditorActionListener(
                    EditorActionListener(
                        this@DanmakuManager,
                        this,
                        1,
                    ),
                )
            }
        val fieldRow = AppHelpers.createHorizontalRow(activity).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(
                searchInput,
                LinearLayout.LayoutParams(
                    0,
                    AppHelpers.dpToPx(activity, 48),
                    1f,
                ).also {
                    it.rightMargin = AppHelpers.dpToPx(activity, 6)
                },
            )
            addView(
                IconButton(
                    activity,
                    "search",
                    "搜索弹幕",
                    18,
                    false,
                    ActionTask(this@DanmakuManager, searchInput, 15),
                ),
                LinearLayout.LayoutParams(
                    AppHelpers.dpToPx(activity, 48),
                    AppHelpers.dpToPx(activity, 48),
                ),
            )
        }
        (binding.headerContainer as LinearLayout).addView(
            fieldRow,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -2).apply {
                setMargins(0, AppHelpers.dpToPx(activity, 6), 0, AppHelpers.dpToPx(activity, 6))
            },
        )
        // Becomes refreshCallback and is run once here to draw the initial status and results.
        val listView = ListRenderer(binding, this, 2)
        refreshCallback = listView
        listView.run()
        contentView.addView(createEpisodeItem(this, "重新加载弹幕", ManagerTask(this, 3)))
        contentView.addView(createEpisodeItem(this, "更换匹配", ManagerTask(this, 4)))
        contentView.addView(createEpisodeItem(this, "清除当前分集匹配", ManagerTask(this, 5)))
        binding.onDismiss = ListRenderer(this, binding, 3)
        applyDanmakuSettings()
        builder.show()
        if (builder.isShowing) {
            panelRoot.requestLayout()
            CommonUtils.sizeDialogWindow(builder, activity, null, 280, 12)
        }
    }

    /**
     * The keyboard is hidden before dismissal while the focused window token is still available.
     * Clearing refreshCallback stops later loads from rendering into the closed panel.
     */
    fun dismissPanel() {
        activity.currentFocus?.windowToken?.let { token ->
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
            imm.hideSoftInputFromWindow(token, 0)
        }
        dialog?.dismiss()
        dialog = null
        refreshCallback = null
    }

    companion object {
        @JvmStatic
        fun createEpisodeItem(manager: DanmakuManager, text: String, onClick: Task): TextView {
            val activity = manager.activity
            val view = AppHelpers.createDefaultTextView(activity, text, 13f, -1, 8)
            view.minimumHeight = AppHelpers.dpToPx(activity, 48)
            view.gravity = Gravity.CENTER_VERTICAL
            view.setPadding(
                AppHelpers.dpToPx(activity, 12),
                AppHelpers.dpToPx(activity, 8),
                AppHelpers.dpToPx(activity, 12),
                AppHelpers.dpToPx(activity, 8),
            )
            view.maxLines = 3
            view.ellipsize = TextUtils.TruncateAt.END
            view.background =
                RippleDrawable(
                    ColorStateList.valueOf(0x22FFFFFF),
                    ArrayConstants.createRipple(activity, false),
                    null,
                )
            view.isFocusable = true
            view.setOnClickListener(ClickListener(onClick, 3))
            val params = LinearLayout.LayoutParams(-1, -2)
            params.bottomMargin = AppHelpers.dpToPx(activity, 6)
            view.layoutParams = params
            return view
        }

        // Hides the keyboard and searches the typed text, or the title when empty.
        @JvmStatic
        fun submitSearch(manager: DanmakuManager, input: EditText) {
            val imm =
                manager.activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
            imm.hideSoftInputFromWindow(input.windowToken, 0)
            // Trimmed text is used; if it is empty, the current title is searched instead.
            val query = input.text.toString().trim()
            manager.searchDanmaku(
                if (query.isEmpty()) (manager.configSource.get() as DanmakuIdentity).title else query,
            )
        }
    }

}
