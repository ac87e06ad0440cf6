package com.dokar.quickjs.util;

import unnamed.LockUtils;
import unnamed.MutexLock;
import unnamed.MutexLockImpl;
import unnamed.Task;

public final class Mutex_extKt {
    /**
     * Spins until the lock is taken, runs the action, and always releases the lock afterwards,
     * even when the action throws.
     */
    public static final <T> T withLockSync(MutexLock $this$withLockSync, Task action) {
        try {
            // Spin on the non-suspending acquire instead of suspending for the lock
            while (!((MutexLockImpl) $this$withLockSync).tryAcquire()) {
                Thread.yield();
            }
            return (T) action.run();
        } finally {
            LockUtils.unlock($this$withLockSync);
        }
    }
}
