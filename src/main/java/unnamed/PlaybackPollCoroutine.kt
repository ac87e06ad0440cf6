package unnamed

import dev.belsara.app.AudioPlaybackService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the item [offset] places from [selection] in its group (0 loads the selection itself) and
 * plays it. Java callers pass a null completion; the coroutine that runs this supplies it.
 */
class PlaybackPollCoroutine(
    private val token: Int,
    private val service: AudioPlaybackService,
    private val keepPlaying: Boolean,
    private val selection: PlaybackRecoveryIdentity,
    private val offset: Int,
    completion: Any?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(scope: Any?): Any? {
        try {
            val resolver = service.resources ?: withContext(Dispatchers.IO) {
                AudioPlaybackRestartCoroutine(service, null, 0.toByte()).invokeSuspend(Unit) as LocalAudioResolver
            }
            val item = withContext(Dispatchers.IO) {
                if (offset == 0) resolver.resolvePlayable(selection, false) else resolver.resolveNextTrack(selection, offset)
            }
            // A newer load or a stop took over meanwhile.
            if (token != service.generation) return Unit
            service.loadJob = null
            if (item == null) {
                // No neighbour in that direction: the current item stays, stopped.
                service.transitioning = false
                service.publishState()
                return Unit
            }
            service.playItem(item, null, keepPlaying || service.playWhenReady)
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
        return Unit
    }
}
