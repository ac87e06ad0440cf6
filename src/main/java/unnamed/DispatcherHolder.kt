package unnamed

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The default dispatcher for CPU work: as many worker threads as there are processors (at least
 * two). Kotlin callers use the object itself as a context element; Java callers read it through
 * the fields below.
 */
object DispatcherHolder : CoroutineDispatcher2() {
    private val count = AtomicInteger()
    private val executor: ThreadPoolExecutor = run {
        val threads = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
        ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS, LinkedBlockingQueue()) { runnable ->
            Thread(runnable, "DefaultDispatcher-worker-" + count.incrementAndGet()).apply { isDaemon = true }
        }.apply { allowCoreThreadTimeOut(true) }
    }

    @JvmField val DEFAULT: DispatcherHolder = this
    @JvmField val dispatcher: CoroutineContextElement = this
    @JvmField val current: CoroutineContextElement = this
    @JvmField val instance: CoroutineContextElement = this
    /** The shared dispatcher of background work that coroutine builders fall back to. */
    @JvmField val defaultDispatcher: BackgroundDispatcher = BackgroundDispatcher.shared
    /** The main-thread dispatcher; its immediate form runs at once when already on the main thread. */
    @JvmField val main: HandlerContext = MainDispatcherLoader.dispatcher
    @JvmField val mainDispatcher: HandlerContext = MainDispatcherLoader.dispatcher

    override fun dispatchTask(context: Cancellation?, block: Runnable) {
        executor.execute(block)
    }

    fun dispatch(context: Cancellation?, block: Runnable) {
        dispatchTask(context, block)
    }

    override fun toString(): String = "Dispatchers.Default"
}
