package unnamed

import kotlinx.coroutines.Job

/**
 * A resource whose work runs under workerPool: close() stops taking work, and joining workerPool
 * waits until what was running has finished.
 */
interface ResourceLifecycle : AutoCloseable {
    val workerPool: Job
}
