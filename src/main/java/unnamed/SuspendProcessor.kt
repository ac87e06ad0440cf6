package unnamed

/** Takes the values of a state or flow one at a time; process may suspend before the next comes. */
interface SuspendProcessor {
    suspend fun process(value: Any?): Any?
}
