/*
 * Keeps the queue's current segment in one volatile field, which every method reads and swaps
 * through Unsafe at curOffset. The add (a), the poll (d) and b work on that segment and retry on
 * its successor when told to. c reads only the current segment's state word, so it counts that
 * segment alone.
 */
package unnamed;

import sun.misc.Unsafe;

/**
 * Queue built from LockFreeTaskQueueCore segments. When the current segment reports it is done, threads move to the
 * next one by compare-and-swap.
 */
public class LockFreeTaskQueue {
    private volatile Object _cur$volatile = new LockFreeTaskQueueCore(8, false);

    public final boolean a(Runnable task) {
        while(true) {
            Unsafe unsafe = UnsafeAccess.unsafe;
            long offset = curOffset;
            LockFreeTaskQueueCore current = (LockFreeTaskQueueCore)unsafe.getObjectVolatile(this, offset);
            // Result 0 means the task was added and 2 makes a return false. Result 1 moves to the
            // next segment, and any other value retries the same read.
            int result = current.a(task);
            if (result == 0) {
                return true;
            }

            if (result != 1) {
                if (result != 2) {
                    continue;
                }

                return false;
            }

            LockFreeTaskQueueCore next = current.c();

            // The CAS is retried only while the field still holds current. Once another thread has
            // swapped it, the outer loop just rereads it, so a late thread never replaces a newer
            // segment.
            while(!UnsafeAccess.unsafe.compareAndSwapObject(this, curOffset, current, next) && UnsafeAccess.unsafe.getObjectVolatile(this, offset) == current) {
            }
        }
    }

    public final void b() {
        while(true) {
            long offset = curOffset;
            LockFreeTaskQueueCore current = (LockFreeTaskQueueCore)UnsafeAccess.unsafe.getObjectVolatile(this, offset);
            // b repeats on each following segment until one segment's b() returns true.
            if (current.b()) {
                return;
            }

            LockFreeTaskQueueCore next = current.c();

            while(!UnsafeAccess.unsafe.compareAndSwapObject(this, curOffset, current, next) && UnsafeAccess.unsafe.getObjectVolatile(this, offset) == current) {
            }
        }
    }

    public final int c() {
        LockFreeTaskQueueCore current = (LockFreeTaskQueueCore)UnsafeAccess.unsafe.getObjectVolatile(this, curOffset);
        long state = UnsafeAccess.unsafe.getLongVolatile(current, LockFreeTaskQueueCore.g);
        // Head and tail indices are packed as 30-bit fields of the state word.
        int head = (int)state;
        int tail = (int)((state & 0xfffffffc0000000L) >> 30);
        // Masking the difference keeps it right across wraparound: head 1073741822 and tail 1 give
        // (1 - 1073741822) & 1073741823 = 3.
        return 1073741823 & tail - (1073741823 & head);
    }

    public final Object d() {
        while(true) {
            long offset = curOffset;
            LockFreeTaskQueueCore current = (LockFreeTaskQueueCore)UnsafeAccess.unsafe.getObjectVolatile(this, offset);
            Object element = current.d();
            // LockFreeTaskQueueCore.e marks a segment to leave; any other value, null included, is returned.
            if (element != LockFreeTaskQueueCore.e) {
                return element;
            }

            LockFreeTaskQueueCore next = current.c();

            while(!UnsafeAccess.unsafe.compareAndSwapObject(this, curOffset, current, next) && UnsafeAccess.unsafe.getObjectVolatile(this, offset) == current) {
            }
        }
    }

    public static final long curOffset;

    static {
        try {
            // The offset is resolved once, and every Unsafe call addresses _cur$volatile through
            // it.
            curOffset = UnsafeAccess.unsafe.objectFieldOffset(LockFreeTaskQueue.class.getDeclaredField("_cur$volatile"));
        } catch (Throwable e) {
            // sneakyThrow rethrows the reflection failure unchanged, checked or not, out of the
            // static initializer.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
