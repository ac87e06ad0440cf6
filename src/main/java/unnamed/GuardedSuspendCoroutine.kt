package unnamed

import kotlinx.coroutines.awaitCancellation

private class GuardedSuspendCoroutine(private val mode: Byte, private val resource: ActiveCall) {
    suspend fun run() {
        // Suspends until cancelled, then releases the resource
        try {
            awaitCancellation()
        } finally {
            // Also runs if cancellation arrives before suspending.
            resource.release()
        }
    }
}
