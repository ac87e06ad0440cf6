/*
 * Loads one episode of a channel into the player and switches playback to it, or reports that it
 * could not be played. `loadEpisode` first waits for the previous job. It then tries to reuse a
 * warm player from `PreloadCache`. Failing that, it resolves the source on the IO dispatcher and,
 * once playback has started, preloads it and waits until it is ready. Each suspension is followed
 * by a `playbackCounter` check, so a newer request silently wins. The `finally` block releases any
 * unused preload, undoes an unfinished slide and clears loading state only for the current
 * request.
 */
package unnamed

import android.content.SharedPreferences
import android.os.SystemClock
import android.widget.Toast
import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

/**
 * One instance handles one episode request; `requestId` ties it to
 * `playerActivity.playbackCounter`, and `engine` is the job it must outlast.
 */
class EpisodeLoadCoroutine(
    private val engine: Job?,
    private val playerActivity: PlayerActivity,
    private val requestId: Long,
    private val playlist: ChannelItem,
    private val episodeIndex: Int,
    private val origin: String,
    private val slideEnabled: Boolean,
    private val skipResume: Boolean,
    private val autoTriggered: Boolean
) {

    suspend fun loadEpisode(scope: CoroutineScope) {
        var preloadId = 0L
        var applied = false
        try {
            val previous = engine
            if (previous != null) {
                // Waits up to 1.5 s for the previous job; if it is still active, its pending state
                // is cleared and the wait continues without a limit.
                withTimeoutOrNull(1500L) { previous.join() }
                if (previous.isActive) {
                    playerActivity.clearPendingState(false)
                    previous.join()
                }
            }
            if (!playerActivity.playbackCounter.matches(requestId, playerActivity.isActive)) {
                return
            }

            // A snapshot is only reused for the same channel and episode switch, and for three minutes at most.
            var snapshot: WarmEpisode? = playerActivity.pendingSnapshot
            // The snapshot must hold the very same channel object, start from the current rank and
            // target this episode, so a preload made for another switch is ignored.
            if (snapshot != null && (snapshot.queue !== playlist || snapshot.from != playlist.rank ||
                        snapshot.index != episodeIndex ||
                        SystemClock.elapsedRealtime() - snapshot.readyAt >= 180000L)
            ) {
                snapshot = null
            }
            var warm: MediaCacheHolder? = null
            if (snapshot != null) {
                warm = PreloadCache.take(snapshot.token)
                // A warm entry is dropped when it failed, carries an error text, has no player, or
                // has a binding that no longer validates.
                if (warm != null && !warm.failed && warm.error.isBlank() && warm.player != null) {
                    val validator = warm.request.binding
                    if (validator != null && !validator.isValid()) {
                        warm = null
                    }
                } else {
                    warm = null
                }
                if (warm != null) {
                    // `preloadId` is only set once the warm entry is kept, so `finally` can
                    // release it if it is never handed to the player.
                    preloadId = snapshot.token
                    playerActivity.pendingSnapshot = null
                }
            }

            playerActivity.resetPendingState()
            AnalyticsLogger.log(
                action = "player.episode_request",
                details = "engine=${playerActivity.engine} from=${playlist.rank + 1} to=${episodeIndex + 1} origin=$origin preloaded=${warm != null}"
            )

            val source: StreamSource? = try {
                val resolved = warm?.request ?: withContext(Dispatchers.IO) {
                    playerActivity.resolveEpisode(playlist, episodeIndex, autoTriggered, skipResume)
                }
                // Only applies once playback has started: the resolved source is put into the
                // cache and awaited, so a session that is not ready becomes a resolve failure here
                // rather than during playback.
                if (playerActivity.playbackStarted && warm == null && resolved != null && resolved.isPreloadable()) {
                    preloadId = PreloadCache.put(resolved)
                    // If the entry just put cannot be taken back, `checkNotNull` throws
                    // `IllegalStateException`, which the catch below turns into a null source.
                    val prepared = checkNotNull(PreloadCache.take(preloadId))
                    withContext(Dispatchers.IO) { prepared.awaitReady(playerActivity) }
                    if (prepared.failed || !prepared.error.isBlank()) {
                        throw IllegalStateException("\u4e0b\u4e00\u96c6\u5a92\u4f53\u4f1a\u8bdd\u4e0d\u53ef\u7528")
                    }
                }
                resolved
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled load is neither recorded as an
                // error nor logged as one.
                throw e
            } catch (e: Exception) {
                // The error is stored only while this request is still current, so a stale request
                // cannot overwrite a newer one's error.
                if (playerActivity.playbackCounter.matches(requestId, playerActivity.isActive)) {
                    playerActivity.lastError = ErrorInfo.from(e)
                }
                AnalyticsLogger.logResolveError(e)
                null
            }

            // Resolving may have suspended for a long time, so the activity and the request id are
            // checked again before anything is shown.
            if (!playerActivity.isActive ||
                !playerActivity.playbackCounter.matches(requestId, playerActivity.isActive)
            ) {
                return
            }

            // Non-network sources are only accepted when they match the download the player was opened with.
            if (source == null || !(source.isPreloadable() || source.url.startsWith("http://") ||
                        source.url.startsWith("https://") ||
                        DownloadHelper.findLocalMedia(playerActivity.intent.getStringExtra("download_id") ?: "")?.url == source.url)
            ) {
                // During a slide with a live player, the slide is undone, the current episode
                // resumes and a short toast is shown; otherwise the full error screen is used.
                if (slideEnabled && playerActivity.playbackStarted && playerActivity.player?.isReleased() == false) {
                    playerActivity.episodeSlide.reset()
                    playerActivity.resumeCurrent(true, false)
                    Toast.makeText(
                        playerActivity,
                        "\u7b2c ${episodeIndex + 1} \u96c6\u6682\u65f6\u65e0\u6cd5\u64ad\u653e\uff0c\u53ef\u518d\u6b21\u6ed1\u52a8\u91cd\u8bd5",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    playerActivity.errorMessage = episodeErrorText(episodeIndex)
                    playerActivity.errorSkipsResume = skipResume
                    playerActivity.showError("EPISODE_RESOLVE_FAILED")
                }
                return
            }

            if (slideEnabled) {
                playerActivity.episodeSlide.commit()
            }

            // Throws `CancellationException` if the scope was cancelled; `finally` still runs.
            scope.ensureActive()
            if (!playerActivity.playbackCounter.matches(requestId, playerActivity.isActive)) {
                return
            }
            // Identity check: the user may have switched to another channel while this episode was
            // resolving.
            if (playerActivity.currentChannel !== playlist) {
                return
            }
            // With a slide, the chrome is hidden and the value `setChromeVisible` returns is kept;
            // when it returns null, the stored `restoreChrome` is reused.
            val restoreChrome = (if (slideEnabled) playerActivity.setChromeVisible(false) else null)
                ?: playerActivity.restoreChrome
            playerActivity.prepareForEpisode(slideEnabled)
            playlist.rank = episodeIndex
            playlist.updateSource(MediaInfo(source.sourceId, source.name))
            val episodeName = (playlist.sources[episodeIndex] as LinkEntry).episode

            // Without an episode URL the history entry is only kept when the episode name is unique.
            var history = playlist.detail
            playlist.detail = if (history != null) {
                if ((playlist.sources[episodeIndex] as LinkEntry).link.isBlank()) {
                    val names = playlist.sources.map { (it as LinkEntry).episode }
                    // Example: episode names [A, B, A] with target A give indices [0, 2],
                    // `singleOrNull` returns null, and the history entry is dropped.
                    if (names.indices.filter { names[it] == episodeName }.singleOrNull() == null) {
                        history = null
                    }
                }
                if (history != null) {
                    PlaybackRecoveryIdentity.`copy$default`(
                        history, null, episodeName, source.name,
                        (playlist.sources[episodeIndex] as LinkEntry).link, source.sourceId, 255
                    )
                } else {
                    null
                }
            } else {
                null
            }

            playerActivity.setMedia(source, preloadId)
            playerActivity.mediaOverlay?.reset()
            playerActivity.displayTitle = playlist.title + " \u00b7 " + episodeName
            playerActivity.channelId = playlist.id
            playerActivity.episodeName = episodeName
            // Joins the channel id and trimmed episode name with NUL separators, so the two parts
            // cannot run together into the same key.
            playerActivity.resumeKey = CoroutineUtil.hashKey("episode-v1\u0000" + playlist.id + "\u0000" + episodeName.trim())
            playerActivity.errorMessage = null
            playerActivity.lastError = null
            playerActivity.retryPending = false
            playerActivity.retryInfo = null
            playerActivity.resumePosition =
                if (!skipResume && playerActivity.settings().getBoolean("remember_playback", true)) {
                    val preferences: SharedPreferences = playerActivity.progressPrefs
                    val key = playerActivity.resumeKey
                    // A blank key falls back to `fallbackResumeKey()`; a missing entry yields 0.
                    preferences.getLong(if (key.isBlank()) playerActivity.fallbackResumeKey() else key, 0L)
                } else {
                    0L
                }
            playerActivity.restoreChrome = restoreChrome
            // Example: 12000 ms saved gives true, 8000 ms gives false; only positions past 10 s
            // count as resumable.
            playerActivity.hasResumePosition = playerActivity.resumePosition > 10000L
            // From here on, `finally` no longer undoes the slide.
            applied = true

            val chrome = playerActivity.chrome
            chrome.rawTitle = playerActivity.displayTitle
            chrome.updateTitle()
            playerActivity.refreshControls()
            playerActivity.episodeLoading = false
            // Example: `slideEnabled` false with `skipResume` and `autoTriggered` both true passes
            // false; if either of those two is false, it passes true.
            playerActivity.startPlayback(!slideEnabled && (!skipResume || !autoTriggered))
        } finally {
            // A preload that `setMedia` did not adopt as `lastLiveId` is cancelled; a `preloadId`
            // of 0 means nothing was taken or put.
            if (preloadId != 0L && playerActivity.lastLiveId != preloadId) {
                PreloadCache.cancel(preloadId)
            }
            // The slide was started but no episode was applied, so the slide state and the chrome
            // visibility are restored.
            if (slideEnabled && !applied) {
                playerActivity.episodeSlide.reset()
                playerActivity.setChromeVisible(!playerActivity.controlsVisible)
            }
            // Loading flags are cleared only while this request is still current, so a newer
            // request's loading indicator is left alone.
            if (playerActivity.playbackCounter.matches(requestId, true)) {
                playerActivity.episodeLoading = false
                playerActivity.pendingRequest = null
                if (!playerActivity.isLiveStream) {
                    playerActivity.chrome.loadingContainer.visibility = 8
                }
            }
        }
    }
}

/** The error shown when an episode's address could not be resolved: "Episode n: no playable address". */
private fun episodeErrorText(episodeIndex: Int): String =
    "\u7b2c ${episodeIndex + 1} \u96c6\uff1a\u672a\u80fd\u83b7\u53d6\u64ad\u653e\u5730\u5740"
