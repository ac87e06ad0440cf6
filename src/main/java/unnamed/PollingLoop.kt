package unnamed

import kotlinx.coroutines.delay

// Either follows the owner's state flow or refreshes its relative times every 30 seconds.
class PollingLoop(private val owner: ChannelListView, private val watchState: Boolean) {

    suspend operator fun invoke() {
        if (watchState) {
            owner.viewModel.state.collect { owner.updateTabs(it) }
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
