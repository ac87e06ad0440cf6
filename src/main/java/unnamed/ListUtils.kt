package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Waiting on the project's own jobs from a Kotlin coroutine. */
object ListUtils {
    /**
     * Suspends until every job of [jobs] has completed, in any way; a job that is already done
     * does not wait. Cancelling the waiter stops waiting but leaves the jobs running.
     */
    @JvmStatic
    suspend fun awaitAll(jobs: List<CancellableJob>) {
        for (job in jobs) {
            if (job.isCompleted) continue
            suspendCancellableCoroutine<Unit> { waiter ->
                val registration = job.onCompletion(Callback2 {
                    if (waiter.isActive) waiter.resume(Unit)
                    Unit
                })
                waiter.invokeOnCancellation { registration.dispose() }
            }
        }
    }
}
