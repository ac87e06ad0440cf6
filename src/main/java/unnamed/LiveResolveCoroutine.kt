/*
 * Resolves a live channel's lines on the IO dispatcher and acts on the outcome only while the
 * player is still in live mode on the same channel index and channel key. Otherwise the outcome is
 * dropped. handleLiveResolveOutcome either selects the saved line or shows an error code.
 * resolveModuleChannel feeds it a source that loads a module entry's resources, then loads the
 * channel.
 */
package unnamed

import dev.belsara.app.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Resolves the lines of a live channel in the background and applies them only while that
 * channel is still the one being played.
 */
internal suspend fun PlayerActivity.handleLiveResolveOutcome(
    requestIndex: Int,
    selection: PlaylistSelection,
    expectedChannel: M3uChannelRef,
    group: WebRuleGroup,
    source: LiveLineSource,
) {
    try {
        val lines =
            withContext(Dispatchers.IO) {
                source.resolveLines(group)
            }
        // A job cancelled while the IO work ran throws here, so nothing is applied.
        currentCoroutineContext().ensureActive()
        // Stale results are ignored: if the user moved from index 3 to index 4, 3 != 4 and the
        // method returns.
        if (!isLiveMode || requestIndex != channelIndex || selection.currentItem.buildKey() != expectedChannel.buildKey()) return
        liveResolveJob = null
        isResolvingLive = false
        if (lines == null) {
            showLiveError("LIVE_RESOLVE_TIMEOUT")
        } else if (selection.selectByName(sourceResolver().getSavedLine(expectedChannel), lines)) {
            showLoading("正在缓冲直播", currentLine)
        } else {
            showLiveError("LIVE_NO_LINES")
        }
    } catch (error: CancellationException) {
        // Rethrown so that cancellation is never reported as LIVE_RESOLVE_FAILED.
        throw error
    } catch (error: Exception) {
        if (isLiveMode && requestIndex == channelIndex && selection.currentItem.buildKey() == expectedChannel.buildKey()) {
            lastErrorDetail = DebugLog.formatThrowable(error)
            DebugLog.logError("player.live_resolve", "", error)
            showLiveError("LIVE_RESOLVE_FAILED")
        }
    } finally {
        // Identity check: a newer resolve may already own liveResolveJob, and its state must not
        // be cleared.
        if (liveResolveJob === currentCoroutineContext()[Job]) {
            liveResolveJob = null
            isResolvingLive = false
        }
    }
}

/**
 * The channel of a module's entry (its request an ItemRequest): the module is asked for the
 * entry's lines, and the channel plays once they have come.
 */
internal suspend fun PlayerActivity.resolveModuleChannel(selection: PlaylistSelection, channel: M3uChannelRef, request: ItemRequest, message: String) {
    handleLiveResolveOutcome(channelIndex, selection, channel, WebRuleGroup(request.entry.title, ArrayList<Any?>())) {
        @Suppress("UNCHECKED_CAST")
        runBlocking { AppDependencies(this@resolveModuleChannel).requireRepository().loadResources(request.sourceId, request.entry, request.params as Map<String, String>) }
    }
    // Playback starts only if the resolve filled the still-current channel with entries.
    if (isLiveMode && selection.currentItem.buildKey() == channel.buildKey() && selection.currentItem.channel.entries.isNotEmpty()) loadCurrentChannel(message, false)
}
