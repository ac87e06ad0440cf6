package unnamed

import kotlinx.coroutines.Job

/**
 * The reloading of a session's steering manifest: the running load (job), the timer that starts
 * the next one (handler), the request and its outcome, and whether a load is under way. host
 * gives the session the manifest is loaded for.
 */
class SegmentRefresher(@JvmField val host: () -> VodApiClient) {
    @JvmField
    var job: Job? = null

    @JvmField
    var handler: Handler2? = null

    @JvmField
    var request: Any? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var failure: Any? = null

    @JvmField
    var loading = false
}
