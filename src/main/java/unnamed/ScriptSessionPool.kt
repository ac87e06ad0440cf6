/*
 * Merges concurrent calls that share an id into one lazily started async job, so the block runs
 * once and every waiter gets the same result. A reference count kept under lock tracks the
 * waiters, and the last one to leave removes the entry and cancels the job. close cancels the
 * scope and drops all entries, after which runExclusive fails.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

class ScriptSessionPool : AutoCloseable {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val lock = Any()
    val sessions = LinkedHashMap<String, SessionHolder>()

    suspend fun <T> runExclusive(id: String, block: suspend () -> Any?): T {
        val holder = synchronized(lock) {
            if (!scope.isActive) error("脚本会话已关闭")
            // A later caller with the same id joins the existing job, and its own block is not
            // run.
            val existing = sessions[id] ?: run {
                val tracing = HttpTracing.traceContext(null)
                val task = SuspendDelegate(block)
                // The shared run starts when its first caller awaits it, on the default dispatcher
                // and with the trace of the caller that created it.
                val job = scope.async(tracing, CoroutineStart.LAZY) { task() }
                SessionHolder(job).also { sessions[id] = it }
            }
            // A nonzero count means another caller already waits on this job, so this call is
            // recorded as coalesced.
            if (existing.refCount > 0) {
                HttpTracing.recordOk(CoalescePolicy.COALESCED, System.nanoTime())
            }
            existing.refCount++
            existing
        }
        try {
            @Suppress("UNCHECKED_CAST")
            return holder.job.await() as T
        } finally {
            synchronized(lock) {
                holder.refCount--
                if (holder.refCount == 0) {
                    if (sessions[id] === holder) sessions.remove(id)
                    // Cancelling when the last waiter leaves stops a run that nobody awaits any
                    // more, for example after the only caller was itself cancelled.
                    holder.job.cancel(null)
                }
            }
        }
    }

    override fun close() {
        synchronized(lock) {
            scope.cancel()
            sessions.clear()
        }
    }
}
