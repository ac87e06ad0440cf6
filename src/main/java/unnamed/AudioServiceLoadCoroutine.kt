/*
 * Resolves a playable item for a saved source on the IO dispatcher and hands it to the playback
 * service at the saved position. The token is compared with the service's generation after the IO
 * work, so a load that has been superseded neither plays nor reports its error. On failure it
 * clears the transitioning and play-when-ready flags, shows the error message as the title and
 * publishes state.
 */
package unnamed

import dev.belsara.app.AudioPlaybackService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioServiceLoadCoroutine(
    private val token: Int,
    private val service: AudioPlaybackService,
    private val position: Long,
    private val source: PlaybackRecoveryIdentity,
    completion: Any?,
) : suspend (Any?) -> Any? {
    /**
     * Runs the load and always returns Unit, ignoring the argument.
     */
    override suspend fun invoke(scope: Any?): Any? {
        run()
        return Unit
    }

    suspend fun run() {
        try {
            val resolver = withContext(Dispatchers.IO) {
                AudioPlaybackRestartCoroutine(service, null, 0.toByte()).invokeSuspend(Unit) as LocalAudioResolver
            }

            val item = withContext(Dispatchers.IO) {
                // A restore plays the saved route itself, or fails when it changed.
                resolver.resolvePlayable(source, true)
            }

            // A mismatch, e.g. token 3 against generation 4, means a newer load took over, so this
            // result is dropped.
            if (token != service.generation) return
            service.loadJob = null
            service.playItem(item, position, service.playWhenReady)
        } catch (ce: CancellationException) {
            // Rethrown so cancellation is not shown as a load error.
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
