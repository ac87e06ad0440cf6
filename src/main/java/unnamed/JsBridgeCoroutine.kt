package unnamed

import dev.belsara.app.DownloadService
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Bodies of the download service's jobs, picked by [kind]. Kind 1 downloads one task ([second], a
 * DownloadRequest) for the service ([target]): the task is marked complete with what was written,
 * or failed with the reason; a cancelled download keeps the state that the pause or delete command
 * gave it. Whatever the outcome, the session and the resolver are closed, a task left "deleting"
 * is removed, and the service goes on with the next queued task. Java callers pass a null
 * completion, as for the other coroutine bodies.
 */
class JsBridgeCoroutine(val target: Any?, val second: Any?, completion: Any?, val kind: Byte) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        val service = target as DownloadService
        val request = second as DownloadRequest
        val downloader = EpisodeDownloader(service)
        try {
            val result = BackupRestoreCoroutine(1, downloader, request, service).invokeSuspend()
            if (result is DownloadResult) {
                service.dao.update(request.id, true, CallbackDispatcher(result, 3))
            } else {
                service.dao.update(request.id, true, ErrorStateUpdate(IllegalStateException("下载未完成"), false))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            service.dao.update(request.id, true, ErrorStateUpdate(e, false))
        } finally {
            withContext(NonCancellable) {
                DownloadCommandTask(service, downloader, request, null, 3).invokeSuspend(Unit)
            }
            service.downloadJob = null
            service.currentTaskId = ""
            service.startNextDownload()
        }
        return Unit
    }
}
