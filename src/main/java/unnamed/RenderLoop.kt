/*
 * Picks one of two jobs by variant. Variant 0 runs the Task in holder once a minute without end.
 * Any other value closes the ResourceLifecycle in holder and joins its worker pool.
 */
package unnamed

import kotlinx.coroutines.delay

private class RenderLoop(
    private val variant: Byte,
    private val holder: CatalogueHolder<Any?>
) {
    suspend fun run(): Any? {
        if (variant == 0.toByte()) {
            // Re-render once a minute, forever
            while (true) {
                delay(60_000)
                val render = holder.value as Task? ?: throw UninitializedPropertyAccessException("render")
                render.run()
            }
        }
        return (holder.value as ResourceLifecycle?)?.let { lifecycle ->
            lifecycle.close()
            lifecycle.workerPool.join()
            Unit
        }
    }
}
