package unnamed

import dev.belsara.app.AudioPlaybackService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioServiceLoadCoroutine(
    private val token: Int,
    private val service: AudioPlaybackService,
    private val position: Long,
    private val source: EpisodeSelection
) {
    suspend fun run() {
        try {
            val resolver = withContext(Dispatchers.IO) {
                AudioPlaybackRestartCoroutine(service).run()
            }

            val item = withContext(Dispatchers.IO) {
                BackgroundJob(resolver, source).run()
            }

            // The result is applied only while token still equals service.generation. Otherwise it
            // is discarded and loadJob is left untouched.
            if (token != service.generation) return
            service.loadJob = null
            service.playItem(item, position, service.playWhenReady)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            if (token == service.generation) {
                service.transitioning = false
                service.playWhenReady = false
                service.currentTitle = CommonUtils.buildErrorInfo(e).message
                service.publishState()
            }
        }
    }
}
