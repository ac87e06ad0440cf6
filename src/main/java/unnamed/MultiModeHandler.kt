/*
 * One class serves several unrelated roles, chosen by the mode byte, with primary, secondary and
 * active reused differently in each role. The secondary constructors set the mode and fill those
 * fields; the init block fills them only for TASK_QUEUE. CODEC_FACTORY builds and configures
 * MediaCodec wrappers, RESTARTER ties a saved-state registry to an owner's lifecycle, and
 * TASK_QUEUE runs suspend blocks one at a time in priority order. BITMAP_CALLBACK and
 * PLAY_CALLBACK handle the result of an async future through onSuccess and onFailure.
 */
package unnamed

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.HandlerThread
import android.os.Trace
import android.view.Surface
import java.net.SocketTimeoutException
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

internal class MultiModeHandler(val mode: Byte) : CodecAdapter, ActionRunnable2.Listener {
    companion object {
        const val CODEC_FACTORY: Byte = 0

        const val DATA_SOURCE: Byte = 1

        const val BITMAP_CALLBACK: Byte = 2

        const val PLAY_CALLBACK: Byte = 4

        const val TASK_QUEUE: Byte = 5

        const val RESTARTER: Byte = 6
    }

    var primary: Any? = null

    var secondary: Any? = null

    /**
     * Meaning depends on mode: the newer enqueuer path for CODEC_FACTORY, set after attach for
     * RESTARTER, "a task holds the slot" for TASK_QUEUE, and the callPlay flag for PLAY_CALLBACK;
     * for BITMAP_CALLBACK, true makes both callbacks do nothing.
     */
    var active: Boolean = false

    init {
        when (mode) {
            // TASK_QUEUE gets a private lock object in primary and the waiting entries in
            // secondary.
            TASK_QUEUE -> {
                primary = Any()
                secondary = ArrayList<ZoneEntry>()
            }
        }
    }

    constructor(owner: MediaItemHolder) : this(RESTARTER) {
        primary = owner
        secondary = StateRegistry()
    }

    constructor(source: BaseDataSource) : this(DATA_SOURCE) {
        primary = source
        secondary = DrmBuilder()
    }

    constructor(callbackThread: HandlerThreadSupplier, enqueueThread: HandlerThreadSupplier) : this(
        CODEC_FACTORY
    ) {
        primary = callbackThread
        secondary = enqueueThread
        // Because active starts true here, the ByteValue enqueuer is used whenever the device runs
        // SDK 36 or later.
        active = true
    }

    constructor(sink: BitmapSink, request: SessionCallback4) : this(BITMAP_CALLBACK) {
        primary = sink
        secondary = request
    }

    constructor(holder: CommandReceiver, controller: MediaItem2, callPlay: Boolean) : this(
        PLAY_CALLBACK
    ) {
        secondary = holder
        primary = controller
        active = callPlay
    }

    override fun createCodec(config: CacheStore): CodecWrapper {
        val name = (config.first as CodecConfig).name
        var wrapper: CodecWrapper? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:$name")
            codec = MediaCodec.createByCodecName(name)
            val enqueuer: BufferEnqueuer
            val flags: Int
            if (active && Build.VERSION.SDK_INT >= 36) {
                enqueuer = ByteValue(codec, 25.toByte())
                flags = 4
            } else {
                enqueuer = AsyncBufferEnqueuer(
                    codec,
                    (secondary as HandlerThreadSupplier).get() as HandlerThread
                )
                flags = 0
            }
            wrapper = CodecWrapper(
                codec,
                (primary as HandlerThreadSupplier).get() as HandlerThread,
                enqueuer,
                config.sixth as ActionHost
            )
            Trace.endSection()
            // The flag value 8 is added only with no output surface, codec support and SDK 35 or
            // later, so base flags of 4 become 12.
            val surface = config.fourth as Surface?
            val configureFlags =
                if (surface == null && (config.first as CodecConfig).detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35) {
                    flags or 8
                } else {
                    flags
                }
            wrapper.configure(
                config.second as MediaFormat,
                surface,
                config.fifth as MediaCrypto?,
                configureFlags
            )
            return wrapper
        } catch (e: Exception) {
            if (wrapper == null) {
                codec?.release()
            } else {
                wrapper.release()
            }
            throw e
        }
    }

    /** 将恢复协调器绑定到拥有者的生命周期。 */
    fun attachRestarter() {
        val owner = primary as MediaItemHolder
        val lifecycle = owner.lifecycle
        // Attaching is allowed only while the owner is still INITIALIZED; any later state throws
        // IllegalStateException.
        if (lifecycle.currentState != LifecycleState.INITIALIZED) {
            error("Restarter must be created only during owner's initialization stage")
        }

        lifecycle.addObserver(OwnerObserver(owner, 0.toByte()))

        val registry = secondary as StateRegistry
        if (!registry.attached) {
            lifecycle.addObserver(ArgCallback(registry, 4.toByte()))
            registry.attached = true
            active = true
        } else {
            error("SavedStateRegistry was already attached.")
        }
    }

    /** 恢复队列中优先级最高的一项。 */
    fun resumeNextTask() {
        // Callers must hold the primary lock, as both call sites in runQueued do. The scan keeps
        // the highest priority and, because the comparison is strict, the earliest among equals:
        // for priorities 10, 30, 30 the first 30 wins. Handing the slot to that entry leaves
        // active true.
        val list = secondary as ArrayList<ZoneEntry>
        val it = list.iterator()
        if (!it.hasNext()) {
            // 队列为空，释放互斥锁
            active = false
            return
        }
        var best = it.next()
        while (it.hasNext()) {
            val next = it.next()
            if (best.priority < next.priority) {
                best = next
            }
        }
        list.remove(best)
        best.granted = true
        best.signal.complete(Unit)
    }

    /**
     * 排队执行 [block]。当无其他任务运行时立即执行；否则进入优先级队列等待。
     * 等待超时后抛出 [SocketTimeoutException]。
     */
    suspend fun <T> runQueued(
        priority: Int,
        block: suspend () -> T
    ): T {
        val queued = ZoneEntry(priority)

        // Only a TASK_QUEUE instance has a lock object in primary. A free slot is taken at once;
        // otherwise the entry joins the queue.
        val wait = synchronized(primary!!) {
            if (!active) {
                // 立即执行
                active = true
                queued.granted = true
                queued.signal.complete(Unit)
            } else {
                (secondary as ArrayList<ZoneEntry>).add(queued)
            }
            // 优先级 >= 30 的任务等待时间更短
            if (priority >= 30) 5_000L else 30_000L
        }

        try {
            // The timeout covers only the wait for the slot: priority 30 waits up to 5 seconds,
            // priority 29 up to 30 seconds; the block itself has no limit.
            withTimeout(wait) { queued.signal.await() }
        } catch (e: CancellationException) {
            synchronized(primary!!) {
                // A granted entry already holds the slot, so it is passed on; an ungranted one is
                // only taken out of the queue.
                if (queued.granted) {
                    resumeNextTask()
                } else {
                    (secondary as ArrayList<ZoneEntry>).remove(queued)
                }
            }
            if (e is TimeoutCancellationException) {
                throw SocketTimeoutException("排队超时，请重试")
            }
            throw e
        }

        try {
            // A task cancelled right after being granted still reaches finally, so the slot always
            // moves to the next entry.
            coroutineContext.ensureActive()
            return block()
        } finally {
            synchronized(primary!!) {
                resumeNextTask()
            }
        }
    }

    /**
     * Mode 2 is BITMAP_CALLBACK and logs a warning unless active; every other mode logs the
     * failure as a play request error.
     */
    override fun onFailure(e: Throwable) {
        val i = mode.toInt()
        if (i != 2) {
            MediaUtils.logError(
                "MediaSessionImpl",
                "Failed calling onPlayRequested",
                e
            )
        } else {
            if (!active) {
                val tag = "NotificationProvider"
                val msg = "Failed to load bitmap: " + e.message
                MediaUtils.logWarning(tag, msg)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        val i = mode.toInt()
        if (i != 2) {
            // False leaves the player untouched.
            if (result as Boolean) {
                val holder = secondary as CommandReceiver
                val controller = primary as MediaItem2
                val callPlay = active
                // A current item counts only when command 16 is available; resumption needs
                // command 31 or 20.
                val hasCurrentItem =
                    holder.player.isCommandAvailable(16) && holder.player.currentItem() != null
                val canResume = holder.player.isCommandAvailable(31) || holder.player.isCommandAvailable(20)
                val target = holder.resolveController(controller)
                val builder = TrackIdFilter()
                builder.add(1)
                val commands = builder.build()
                // With no current item but resumption allowed, the session callback is asked to
                // resume playback, and PlayCallback runs on the dispatch executor when that future
                // completes.
                if (!hasCurrentItem && canResume) {
                    val future = holder.callback.resumePlayback(holder.sessionInstance, target)
                    val callback = PlayCallback(holder, target, callPlay, commands)
                    val executor = DispatchExecutor(holder, 3.toByte())
                    future.addListener(ActionRunnable2(future, callback), executor)
                } else {
                    if (!hasCurrentItem) {
                        MediaUtils.logWarning(
                            "MediaSessionImpl",
                            "Play requested without current MediaItem, but playback resumption prevented by missing available commands"
                        )
                    }
                    PlayerUtils.handlePlayButton(holder.player)
                    // The finished interaction is reported with a command set holding only 1, and
                    // only when callPlay was requested.
                    if (callPlay) {
                        holder.onPlayerInteractionFinished(target, commands)
                    }
                }
            }
        } else {
            val bitmap = result as Bitmap
            val sink = primary as BitmapSink
            // The bitmap goes into the sink, and the built result is sent back on the controller's
            // executor with the request's sequence and payload.
            if (!active) {
                sink.putBitmap(bitmap)
                val request = secondary as SessionCallback4
                val built = BundleHolder(sink.build(), 0.toByte())
                val controller = request.session as SessionController
                val sequence = request.sequence
                val info = request.payload as ControllerInfo
                controller.executor.execute(DispatchTask5(controller, sequence, info, built))
            }
        }
    }
}
