package unnamed

import dev.belsara.app.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Work that the download list starts from its menu. Kind 6 recovers local downloads: the task
 * index is rebuilt from the saved index files and the download folders (DownloadRecoveryJob), then
 * the list reloads and tells how many were found. Java builds it with a null completion.
 */
class PageTask(private val view: DownloadListView, private val activity: MainActivity, completion: Any?, private val kind: Byte) :
    suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        val added = try {
            withContext(Dispatchers.IO) { DownloadRecoveryJob(view, null, 0.toByte()).invokeSuspend(Unit) } as Number
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The job refuses while downloads run, or fails on an unreadable folder.
            DialogHelper.showMessageDialog(activity, "暂时无法找回", e.message ?: "")
            return Unit
        }
        view.refresh()
        activity.showToast(if (added.toInt() > 0) "已找回 ${added.toInt()} 项下载" else "没有找到可以找回的下载")
        return Unit
    }
}
