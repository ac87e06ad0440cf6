package unnamed

// Runs a wrapped suspend callback and hands back its result.
class SuspendDelegate(private val delegate: suspend () -> Any?) {
    /**
     * Exceptions and cancellation from the delegate reach the caller unchanged.
     */
    suspend operator fun invoke(): Any? = delegate()
}
