package unnamed

import android.view.View
import dev.belsara.app.AudioPlayerActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows PlaybackController.dataHolder and shows each playback state on one screen, picked by
 * [kind]: 1 a radio station's detail page, 2 the audio player screen (the mini player follows it
 * through PlayerBindingAction 0). It runs on the main dispatcher of the collecting coroutine.
 */
class PlayerStateCollector(val target: Any?, val kind: Int) : FlowCollector<Any?> {
    // The track whose artwork the player screen shows.
    private var shownKey: String? = null

    override suspend fun emit(value: Any?) {
        val state = value as PlaybackEvent
        when (kind) {
            1 -> (target as LiveStatusView).updateStatus(state)
            else -> showPlayer(target as AudioPlayerActivity, state)
        }
    }

    private fun showPlayer(activity: AudioPlayerActivity, state: PlaybackEvent) {
        if (state.closed) {
            activity.finish()
            return
        }
        activity.titleView?.text = state.title
        activity.subtitleView?.text = subtitleOf(state)
        activity.descriptionView?.text = state.summary
        activity.playButton?.let { setPlaying(it, state.playing) }
        // A live stream has no timeline.
        activity.timeRow?.visibility = if (state.live) View.GONE else View.VISIBLE
        activity.progressBar?.visibility = if (state.live) View.GONE else View.VISIBLE
        if (!state.live) {
            activity.elapsedView?.text = AudioPlayerActivity.formatDuration(state.position)
            activity.totalView?.text = AudioPlayerActivity.formatDuration(state.duration)
            activity.progressBar?.let { bar ->
                bar.max = 1000
                bar.progress = if (state.duration > 0) (state.position * 1000 / state.duration).toInt() else 0
                bar.secondaryProgress = if (state.duration > 0) (state.bufferedPosition * 1000 / state.duration).toInt() else 0
            }
        }
        val error = if (!state.connectionError.isNullOrEmpty()) state.connectionError else state.error
        activity.messageView?.text = error ?: ""
        activity.messageView?.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
        activity.retryButton?.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
        activity.previousButton?.isEnabled = state.hasPrevious
        activity.nextButton?.isEnabled = state.hasNext
        // Artwork follows the track, as on the mini player.
        if (shownKey != state.key) {
            shownKey = state.key
            activity.artView?.bindImage(RegexUtil.lifecycleScope(activity), state.artworkUrl, state.live, AppHelpers.dpToPx(activity, 640))
        }
        activity.artAnimator?.let {
            it.wantsAnimation = state.playing && !state.buffering
            it.updateAnimation()
        }
    }

    private fun subtitleOf(state: PlaybackEvent): String = when {
        !state.connectionError.isNullOrEmpty() -> state.connectionError
        state.connecting -> "正在连接…"
        !state.program.isNullOrEmpty() -> state.program
        !state.episodeTitle.isNullOrEmpty() -> state.episodeTitle
        else -> state.title ?: ""
    }

    private fun setPlaying(button: RippleGlyphButton, playing: Boolean) {
        button.glyph.setKind(if (playing) "pause" else "play")
        button.contentDescription = if (playing) "暂停" else "播放"
    }
}
