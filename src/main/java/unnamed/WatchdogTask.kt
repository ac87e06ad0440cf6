/*
 * Variant 0 runs the binding's UI task directly. Any other variant runs that same step under an
 * 18-second limit and gives null on timeout.
 */
package unnamed

import kotlinx.coroutines.withTimeoutOrNull

private class WatchdogTask(
    private val variant: Byte,
    private val holder: MediaCacheHolder
) {
    suspend fun run(): Any? = if (variant == 0.toByte()) (holder.request.binding!!.uiTask as Task).run() else withTimeoutOrNull(18_000) {
        WatchdogTask(0, holder).run()
    }
}
