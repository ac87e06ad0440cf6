package com.dokar.quickjs.util;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.sync.Mutex;

public final class Mutex_extKt {
    /**
     * Spins until the lock is taken, runs the action, and always releases the lock afterwards,
     * even when the action throws.
     */
    public static final <T> T withLockSync(Mutex $this$withLockSync, Function0<? extends T> action) {
        try {
            // Spin on the non-suspending acquire instead of suspending for the lock
            while (!$this$withLockSync.tryLock(null)) {
                Thread.yield();
            }
            return action.invoke();
        } finally {
            $this$withLockSync.unlock(null);
        }
    }
}
