package unnamed

import android.app.NotificationManager
import android.content.Context
import android.os.SystemClock
import dev.belsara.app.DownloadService

/**
 * Takes a download session's progress (bytes written, parts done, parts in all) into the task
 * and the service's notification. Between parts it writes at most twice a second, keeping the
 * time of the last write in [lastUpdate]; the last part is always written, and saved to disk.
 */
class DownloadListener(
    private val service: DownloadService,
    private val request: DownloadRequest,
    private val lastUpdate: MutableLong,
) : (Long, Int, Int) -> Unit {
    override fun invoke(bytes: Long, done: Int, total: Int) {
        val now = SystemClock.elapsedRealtime()
        val finished = total > 0 && done >= total
        if (!finished && lastUpdate.value != 0L && now - lastUpdate.value < 500L) return
        lastUpdate.value = now
        // State, bytes, done and total are taken; everything else stays as the task has it. A task
        // that a pause already stopped keeps its state, as ErrorStateUpdate keeps it.
        service.getDao().update(request.id, finished, Callback2 { task ->
            if ((task as DownloadRequest).status != "running") task
            else DownloadRequest.copy(task, "running", bytes, done, total, null, null, null, false, null, 64512)
        })
        val text = if (total > 0) "${request.title}：$done/$total" else request.title
        (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(42, service.buildNotification(text))
    }
}
