package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

/**
 * State holder whose collectors wait in slots and are resumed when the state changes.
 * Slot bookkeeping and state updates are guarded by this instance's monitor.
 */
class StateFlowSlots(initial: Any?) : MutableStateFlow2, StateFlow2 {
    /**
     * This field is read and written only through Unsafe at stateOffset, which finds it by name,
     * so renaming it breaks the lookup.
     */
    @Volatile
    private var `_state$volatile`: Any? = initial
    /** Shared slot array — grown on demand, never shrunk. Guarded by this. */
    @JvmField
    var slots: Array<Slot?>? = null
    @JvmField
    var waiters = 0
    @JvmField
    var head = 0
    /** Odd while waiters are being notified; an update arriving meanwhile adds 2 so the notifier rescans. */
    @JvmField
    var version = 0

    /** Emit a new value. Notifies all waiters if the value changed. */
    override suspend fun a(value: Any?) { updateState(null, value ?: NULL) }

    /**
     * Collects values until the job is cancelled, passing the current value and then each change
     * to [collector]; a value equal to the last one passed is skipped.
     */
    @OptIn(InternalCoroutinesApi::class)
    override suspend fun collect(collector: SuspendProcessor): Nothing {
        val job = coroutineContext[Job]
        val slot = acquireSlot()
        try {
            var lastValue: Any? = null
            while (true) {
                // Stop once the job has been cancelled.
                if (job?.isActive == false) break
                // Because lastValue starts as null, the first read always reaches the collector.
                val v = UnsafeAccess.unsafe.getObjectVolatile(this, stateOffset)
                if (lastValue == null || lastValue != v) {
                    lastValue = v
                    collector.process(if (v == NULL) null else v)
                }
                // Wait for the next state change unless one is already pending.
                val prev = slot.ref.getAndSet(Markers.IDLE)
                if (prev != Markers.PENDING) suspendCancellableCoroutine<Unit> { c ->
                    while (!slot.ref.compareAndSet(Markers.IDLE, c)) if (slot.ref.get() != Markers.IDLE) {
                        c.resume(Unit); break
                    }
                }
            }
            throw job!!.getCancellationException()
        } finally {
            // The slot is freed on cancellation too, so it can be reused.
            releaseSlot(slot)
        }
    }

    /** Acquire a waiter slot, growing the array if all slots are occupied. */
    private fun acquireSlot(): Slot = synchronized(this) {
        var arr = slots
        if (arr == null) {
            arr = arrayOfNulls(2)
            slots = arr
        } else if (waiters >= arr.size) {
            arr = arr.copyOf(arr.size * 2)
            slots = arr
        }
        // Circular scan from head for a slot whose ref is null; one exists because waiters < size
        // here.
        var s = head
        val found: Slot
        while (true) {
            val slot = arr[s] ?: Slot().also { s0 -> arr[s] = s0 }
            if (++s >= arr.size) s = 0
            val cur = slot.ref.get()
            if (cur == null) {
                slot.ref.set(Markers.IDLE)
                head = s
                ++waiters
                found = slot
                break
            }
        }
        found
    }

    fun releaseSlot(slot: Slot) = synchronized(this) {
        if (--waiters == 0) head = 0
        // A null ref marks the slot free for acquireSlot.
        slot.ref.set(null)
    }

    /**
     * Sets the state to [update] and wakes the waiting collectors. When [expect] is not null the
     * update only happens if the current state equals it; otherwise false is returned.
     * Returns true when the state equals [update] afterwards.
     */
    fun updateState(expect: Any?, update: Any?): Boolean {
        var v: Int
        var arr: Array<Slot?>?
        // Store the update; start a notification pass unless another thread is already running one.
        synchronized(this) {
            val current = UnsafeAccess.unsafe.getObjectVolatile(this, stateOffset)
            // A non-null expect makes this a compare-and-set against the current state.
            if (expect != null && current != expect) return false
            if (current == update) return true // equal value — no change
            UnsafeAccess.unsafe.putObjectVolatile(this, stateOffset, update)
            // version is even when no pass runs. For example, 4 becomes 5 for this pass; a
            // concurrent update makes it 7, so after the pass 7 != 5 triggers a rescan.
            v = version
            if ((v and 1) != 0) { // another thread is notifying and will rescan the slots
                version = v + 2
                return true
            }
            version = ++v
            arr = slots
        }
        // Wake all waiters. If the version changed during the pass, another update arrived,
        // so re-read the slot array and notify again.
        while (true) {
            val slotArray = arr
            if (slotArray != null) {
                for (slot in slotArray) {
                    if (slot == null) continue
                    slotLoop@ while (true) {
                        // null means the slot is free; PENDING means the change is already
                        // recorded.
                        val cur = slot.ref.get() ?: break
                        if (cur == Markers.PENDING) break
                        if (cur == Markers.IDLE) {
                            // No waiter suspended: mark the change as pending.
                            do {
                                if (slot.ref.compareAndSet(cur, Markers.PENDING)) break@slotLoop
                            } while (slot.ref.get() == cur)
                        } else {
                            while (true) {
                                // Use compareAndSet to avoid racing with another resumer
                                if (slot.ref.compareAndSet(cur, Markers.IDLE)) {
                                    @Suppress("UNCHECKED_CAST")
                                    (cur as Continuation<Unit>).resume(Unit)
                                    break@slotLoop
                                }
                                // CAS failed: retry while the slot still holds the same waiter,
                                // otherwise re-read the slot.
                                val lastValue = slot.ref.get()
                                if (lastValue == cur) continue
                                break
                            }
                        }
                    }
                }
            }
            synchronized(this) {
                val curVersion = version
                // If no update arrived during the pass, version becomes even again (5 becomes 6)
                // and the method returns.
                if (curVersion == v) { version = ++v; return true }
                arr = slots
                v = curVersion
            }
        }
    }

    override val value: Any? get() {
        val v = UnsafeAccess.unsafe.getObjectVolatile(this, stateOffset)
        return if (v == NULL) null else v
    }

    companion object {
        private val NULL = DiffCallback.NULL
        @JvmField
        val stateOffset: Long = UnsafeAccess.unsafe.objectFieldOffset(
            StateFlowSlots::class.java.getDeclaredField("_state\$volatile")
        )
    }
}
