package unnamed

class ProcessingStep(private val processor: SuspendProcessor, private val mode: Int) : ValueCollector {
    override suspend fun process(value: Any?) {
        // Each value is wrapped with this step's mode and submitted, one per call.
        val job = TimedSegment(mode, value)
        processor.submit(job)
        yieldDelay()
    }
}
