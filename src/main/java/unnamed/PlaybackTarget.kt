package unnamed

import kotlinx.coroutines.channels.SendChannel

/** One of several sources that PlaybackLoader.loadTargets runs side by side; it reports through its sink. */
interface PlaybackTarget {
    suspend fun load(sink: TargetCallbackWrapper)
}

/** The sink of one target: what it reports reaches the shared channel tagged with its index. */
class TargetCallbackWrapper(private val channel: SendChannel<Any?>, private val index: Int) {
    suspend fun send(value: Any?) {
        channel.send(IndexedValue(index, value))
    }
}
