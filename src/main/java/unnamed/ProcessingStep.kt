/*
 * Pairs each value with the fixed mode and forwards it to the wrapped processor.
 */
package unnamed

class ProcessingStep(private val processor: SuspendProcessor, private val mode: Int) : SuspendProcessor {
    override suspend fun process(value: Any?): Any? {
        val job = IndexedPair(mode, value)
        processor.process(job)
        kotlinx.coroutines.yield()
        return Unit
    }
}
