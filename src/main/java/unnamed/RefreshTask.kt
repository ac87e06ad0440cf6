package unnamed

import kotlinx.coroutines.delay

/**
 * Kind 0 is the programme guide sheet's clock: a coroutine body that redraws the guide (the Task
 * kept in the holder's data) at the start of every minute, so the programme marked as live follows
 * the time while the sheet is open; its job is cancelled when the sheet closes.
 * Kind 6 is MpvEngine's start timeout: when mpv has not become ready by the time it runs, the
 * player screen hears ENGINE_START_FAILED.
 */
class RefreshTask(val target: Any?, val kind: Byte) : Runnable, suspend (Any?) -> Any? {
    // The form Java callers use for the coroutine body: the coroutine that runs it supplies the
    // continuation.
    constructor(target: Any?, completion: Any?, kind: Byte) : this(target, kind)

    // Only kind 6 is posted as a Runnable.
    override fun run() {
        val engine = target as MpvEngine
        if (!engine.released && !engine.ready) {
            engine.listener.invoke(PlayerError("ENGINE_START_FAILED", null, false, 14))
        }
    }

    override suspend fun invoke(value: Any?): Any? {
        val render = target as CatalogueHolder<*>
        while (true) {
            delay(60_000L - System.currentTimeMillis() % 60_000L)
            (render.data as Task).invoke()
        }
    }
}
