/*
 * Acts as one of two callbacks, chosen by kind. Kind 0 renders each playback event onto the mini
 * player's visibility, texts, play glyph, artwork animation and artwork image. Any other kind is a
 * flow-collector step that stores the first value the predicate accepts in the shared reference
 * and then cancels the collection.
 */
package unnamed

import kotlin.jvm.internal.Ref

class PlayerBindingAction(
    val primary: Any,
    val secondary: Any,
    val kind: Byte
) : SuspendProcessor {
    override suspend fun process(arg: Any?): Any? {
        if (kind == 0.toByte()) {
            val source = arg as PlaybackEvent
            val player = primary as MiniPlayer
            val title = source.title
            val artworkUrl = source.artworkUrl
            // 8 and 0 are View.GONE and View.VISIBLE, so the player hides whenever the event has
            // no title.
            val targetVisibility = if (title.isNullOrBlank()) 8 else 0
            // The player's state callback runs only on an actual visibility change, not on every
            // event.
            if (player.visibility != targetVisibility) { player.visibility = targetVisibility; player.playerState.run() }
            player.titleView.text = if (source.live || source.episodeTitle.isNullOrBlank()) title else source.episodeTitle
            // Order matters here: an error outranks connecting, which outranks paused. A live
            // stream, or an event with no programme, shows the generic listening text.
            player.subtitleView.text = when {
                !source.error.isNullOrBlank() -> "连接异常 · 点按重试"
                source.connecting -> "正在连接…"
                !source.playing -> "已暂停"
                source.live || source.program.isNullOrBlank() -> "正在收听"
                else -> source.program
            }
            player.playButton.glyph.setKind(if (source.playing) "pause" else "play")
            player.playButton.contentDescription = if (source.playing) "暂停" else "播放"
            player.artworkAnimator?.wantsAnimation = source.animateArtwork && !source.connecting && source.error.isNullOrBlank()
            player.artworkAnimator?.updateAnimation()
            // For example, "false:" followed by the URL stays equal across events that share the
            // same art, so the image is loaded only when the live flag or the URL changes.
            val trackKey = source.live.toString() + ":" + artworkUrl
            // The artwork is requested at 88 dp, converted to pixels for this context.
            if (player.trackId != trackKey) { player.trackId = trackKey; player.artworkView.load(secondary as ResultProvider, artworkUrl, source.live, AppHelpers.dpToPx(player.context, 88)) }
            return Unit
        }
        // Stops the collection at the first value the predicate accepts.
        val predicate = primary as suspend (Any?) -> Boolean
        if (predicate(arg)) {
            (secondary as Ref.ObjectRef<Any?>).element = arg
            // The collection ends by cancellation once the value is found.
            throw kotlinx.coroutines.CancellationException("Flow was aborted, no more elements needed")
        }
        return Unit
    }
}
