package unnamed

import dev.belsara.app.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal suspend fun showCacheSizeDialog(activity: MainActivity) {
    // Divided by 1024 twice, e.g. 268435456 / 1024 / 1024 gives 256.0.
    val usedMb = (withContext(Dispatchers.IO) { CacheMaintenanceJob(CacheMaintenanceJob.MEASURE_SIZE)() } as Long).toDouble() / 1024.0 / 1024.0
    // values and labels pair by index; a stored setting outside values gives indexOf -1.
    val values = listOf(0, 128, 256, 512, 1024)
    val labels = listOf("不保留磁盘缓存", "128 MB", "256 MB", "512 MB", "1 GB")
    val title =
        String.format(Locale.ROOT, "图片缓存 · 已用 %.1f MB", usedMb)
    activity.showOptionsSheet(
        activity,
        title,
        labels,
        values.indexOf(CoverImageLoader.imageCacheMb),
        // Kinds above 13 reach SettingsAction's default branch, the image cache size.
        action = SettingsAction(activity, values, 14.toByte())
    )
}

private suspend fun installBuiltinSources(activity: MainActivity) {
    activity.repository.installBuiltinModules()
}

internal suspend fun refreshSourcesSafely(activity: MainActivity) {
    try {
        withContext(Dispatchers.IO) { installBuiltinSources(activity) }
        activity.reloadSources()
        activity.page?.let { activity.updateSettingLabels(it) }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        DebugLog.logError("sources.bundled", "", error)
    }
}

internal suspend fun MainActivity.loadCatalogueContinuation() = getCatalogue().loadCatalogue()

internal suspend fun showDiagnosticLogContinuation(activity: MainActivity) {
    val text = withContext(Dispatchers.IO) { LogTailCoroutine(2, null, 1).invokeSuspend(Unit) as String }
    // Skips the dialog if the activity finished while the log was read.
    if (!activity.isFinishing) {
        activity.showAlert("诊断日志", if (text.isBlank()) "暂无记录" else text)
    }
}

/**
 * A job of the main screen's menus, as Java builds it (with a null completion): kind 0 is the image
 * cache size sheet (the settings row between the buffer rows and the image clearing), kind 4 shows
 * the diagnostic log.
 */
class MainActivityActionContinuation(private val activity: MainActivity, completion: Any?, private val kind: Byte) :
    suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        when (kind.toInt()) {
            0 -> showCacheSizeDialog(activity)
            4 -> showDiagnosticLogContinuation(activity)
            else -> error("MainActivityActionContinuation kind $kind has no body")
        }
        return Unit
    }
}
