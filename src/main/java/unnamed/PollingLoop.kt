package unnamed

import kotlinx.coroutines.delay

// Either follows the programme guide's version, or refreshes the relative times every 30 seconds;
// each change of the guide redraws the rows' programmes.
class PollingLoop(private val owner: ChannelListView, private val watchState: Boolean) : suspend (Any?) -> Unit {
    // The form Java callers use: kind 1 follows the guide; the coroutine supplies the continuation.
    constructor(owner: ChannelListView, completion: Any?, kind: Byte) : this(owner, kind == 1.toByte())

    override suspend operator fun invoke(scope: Any?) {
        if (watchState) {
            owner.row.activeCount.collect(StateBinder(owner, 3))
        } else {
            // This branch never returns normally; only cancellation of the calling coroutine stops
            // it.
            while (true) {
                delay(30_000L)
                owner.updateRelativeTimes()
            }
        }
    }
}
