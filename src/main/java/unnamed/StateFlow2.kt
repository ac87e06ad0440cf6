package unnamed

/** A state that is read as value and followed by collect, which passes each change on until cancelled. */
interface StateFlow2 {
    val value: Any?

    suspend fun collect(collector: SuspendProcessor): Nothing
}
