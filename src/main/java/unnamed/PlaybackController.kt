package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

import dev.belsara.app.AudioPlaybackService
import dev.belsara.app.AudioPlayerActivity
import dev.belsara.app.MainActivity

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Entry points for starting audio playback and opening the player screens.
 */
object PlaybackController {
    /** The current audio playback service, if connected. */
    @JvmField
    var service: AudioPlaybackService? = null

    /** Pending playback requests, keyed by the token handed to the service. */
    @JvmField
    val pendingRequests = ConcurrentHashMap<String, PlaybackItem>()

    /** Current player state. */
    @JvmField
    val repository = MutableStateFlow(PlaybackEvent(262143))

    /** Read-only view of [repository]. */
    @JvmField
    val dataHolder = repository.asStateFlow()

    /** Per-process nonce sent along with the player intents. */
    @JvmField
    val sessionNonce: String = UUID.randomUUID().toString()

    /**
     * Opens the audio player screen, or the main activity's radio detail when the state is in radio mode.
     * [activity] The activity executing the launch request.
     */
    @JvmStatic
    fun openPlayer(activity: BaseActivity) {
        val cancelRequest = dataHolder.value
        val openDetail = cancelRequest.live

        // In radio mode without a recovery identity, nothing is launched at all.
        if (openDetail && service?.currentItem?.selection == null) return // Nothing to show in the radio detail
        activity.startActivity(buildPlayerIntent(activity, openDetail))
    }

    /**
     * Constructs the Intent used to launch either the audio player or the radio detail screen.
     */
    @JvmStatic
    fun buildPlayerIntent(wrapper: ContextWrapper, openDetail: Boolean): Intent {
        return if (openDetail) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity on top of the task,
            // delivering this intent through onNewIntent.
            Intent(wrapper, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("open_radio_detail", true)
                .putExtra("audio_nonce", sessionNonce)
        } else {
            Intent(wrapper, AudioPlayerActivity::class.java)
        }
    }

    /**
     * Replaces the current player state.
     * [config] The new state.
     */
    @JvmStatic
    fun applyConfig(config: PlaybackEvent) {
        val counter = repository
        // MutableStateFlow ignores a value equal to the current one, so collectors see no update
        // in that case.
        counter.value = config
    }

    /**
     * Asks the running service to restore playback, or starts the service in restore mode.
     * [context] The parent context.
     */
    @JvmStatic
    fun restartService(context: Context) {
        val activeService = service
        if (activeService != null) {
            // A connected service is called directly; the validity check and nonce apply only to a
            // cold start.
            activeService.restorePlayback(false)
            return
        }

        if (ReleaseClock.INSTANCE.isValid(context)) {
            context.startService(
                Intent(context, AudioPlaybackService::class.java)
                    .putExtra("audio_restore", true)
                    .putExtra("audio_nonce", sessionNonce),
            )
        } else {
            // Throws IllegalStateException to the caller.
            error("暂时无法执行此操作")
        }
    }

    /**
     * Stores a playback request under a fresh token, starts the playback service with that token
     * and opens the player screen unless the stream source skips it.
     */
    @JvmStatic
    fun enqueuePlayback(
        context: Context,
        title: String,
        streamSource: StreamSource,
        gridAccess: String,
        recordBlacklist: PlaybackRecoveryIdentity?,
        platformId: String,
        modified: Boolean,
        openDetail: Boolean,
        channelId: String,
    ) {
        // Checked before anything is stored, so a rejected call leaves pendingRequests unchanged.
        if (!ReleaseClock.INSTANCE.isValid(context)) {
            error("暂时无法执行此操作")
        }

        val token = UUID.randomUUID().toString()
        val streamData = PlaybackItem(
            title,
            platformId,
            streamSource,
            gridAccess,
            recordBlacklist,
            modified,
            openDetail,
            channelId,
        )
        // Stored before the service starts so the token already resolves when the service reads
        // it.
        pendingRequests[token] = streamData

        try {
            context.startService(
                Intent(context, AudioPlaybackService::class.java)
                    .putExtra("audio_token", token)
                    .putExtra("audio_nonce", sessionNonce),
            )
        } catch (e: Exception) {
            // Without this the entry would stay in the map with no service holding its token.
            pendingRequests.remove(token)
            throw e
        }

        // Reached only after the service start succeeded, so the screen never opens for a failed
        // request.
        // A live (radio) stream is shown in the radio detail instead, so its player screen is skipped.
        if (!streamSource.live) {
            context.startActivity(Intent(context, AudioPlayerActivity::class.java))
        }
    }

    /**
     * Loads entries for [key] and [item] from the library folder in the app's files directory.
     */
    suspend fun loadLibrary(context: Context, key: String, item: MediaEntry): List<*> =
        ModuleManager(File(context.applicationContext.filesDir, "library")).let { localPlugin ->
            try { localPlugin.loadResources(key, item, emptyMap<String, String>()) as List<*> } finally { localPlugin.closeRuntimes() }
        }
}
