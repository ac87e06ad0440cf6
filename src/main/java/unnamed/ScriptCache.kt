package unnamed

/**
 * The web session tasks that are running, by source: each registration holds the way to cancel its
 * task, and closing it (when the task ends) removes it again.
 */
object ScriptCache {
    private val running = LinkedHashMap<String, MutableList<() -> Unit>>()

    /** Registers a running task of sourceId; cancel(sourceId) runs onCancel until it is closed. */
    fun poll(sourceId: String, onCancel: () -> Unit): AutoCloseable {
        synchronized(running) { running.getOrPut(sourceId) { ArrayList() }.add(onCancel) }
        return AutoCloseable {
            synchronized(running) {
                val list = running[sourceId] ?: return@AutoCloseable
                list.remove(onCancel)
                if (list.isEmpty()) running.remove(sourceId)
            }
        }
    }

    /** Cancels every running task of sourceId. */
    fun cancel(sourceId: String) {
        val callbacks = synchronized(running) { running[sourceId]?.toList() } ?: return
        callbacks.forEach { it() }
    }
}
