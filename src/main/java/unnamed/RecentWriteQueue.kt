package unnamed

import kotlinx.coroutines.channels.Channel

/**
 * Writes to the recently-played list, run one after another by the queue's consumer (SuspendTask
 * kind 3) so they never race.
 */
object RecentWriteQueue {
    @JvmField
    val channel: Channel<Task> = Channel(Channel.UNLIMITED)

}
