package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Takes each value of a state on the main thread, by [kind]. Kind 8 redraws the programme guide
 * sheet: [target] is the sheet's holder, whose data is the Task that renders it. Main.immediate
 * skips the redispatch when already on the main thread.
 */
class MainTask(private val target: Any?, private val kind: Int) : SuspendProcessor {
    override suspend fun process(value: Any?): Any? = withContext(Dispatchers.Main.immediate) {
        when (kind) {
            8 -> ((target as CatalogueHolder<*>).data as Task).invoke()
            else -> error("MainTask kind $kind has no body")
        }
    }
}
