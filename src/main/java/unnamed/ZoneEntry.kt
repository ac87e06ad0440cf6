package unnamed

import kotlinx.coroutines.CompletableDeferred

/**
 * One task waiting for the slot of a task queue: higher [priority] runs first. [granted] is set
 * when the slot is handed to it, before [signal] completes.
 */
class ZoneEntry(val priority: Int) {
    @Volatile
    var granted: Boolean = false

    val signal: CompletableDeferred<Unit> = CompletableDeferred()
}
