package unnamed;

import java.util.HashMap;

/**
 * The buffering plan handed to the player: how much media to keep ahead (a minimum and maximum,
 * with separate values for local files), how much must be buffered before playback starts and
 * after a rebuffer, the byte target (per player name in targetBytesByPlayer, -1 for none), whether
 * time wins over the byte target, and how much already played media is kept behind the playhead.
 * Part of the plain stand-in engine, which keeps the plan with the player it builds.
 */
public final class BufferLoadControl {
    public final Object allocator;
    public final int minBufferMs;
    public final int minBufferForLocalPlaybackMs;
    public final int maxBufferMs;
    public final int maxBufferForLocalPlaybackMs;
    public final int bufferForPlaybackMs;
    public final int bufferForPlaybackForLocalPlaybackMs;
    public final int bufferForPlaybackAfterRebufferMs;
    public final int bufferForPlaybackAfterRebufferForLocalPlaybackMs;
    public final int targetBufferBytes;
    public final boolean prioritizeTimeOverSizeThresholds;
    public final int backBufferDurationMs;
    public final HashMap targetBytesByPlayer;

    public BufferLoadControl(Object allocator, int minBufferMs, int minBufferForLocalPlaybackMs, int maxBufferMs, int maxBufferForLocalPlaybackMs, int bufferForPlaybackMs, int bufferForPlaybackForLocalPlaybackMs, int bufferForPlaybackAfterRebufferMs, int bufferForPlaybackAfterRebufferForLocalPlaybackMs, int targetBufferBytes, boolean prioritizeTimeOverSizeThresholds, int backBufferDurationMs, HashMap targetBytesByPlayer) {
        this.allocator = allocator;
        this.minBufferMs = minBufferMs;
        this.minBufferForLocalPlaybackMs = minBufferForLocalPlaybackMs;
        this.maxBufferMs = maxBufferMs;
        this.maxBufferForLocalPlaybackMs = maxBufferForLocalPlaybackMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackForLocalPlaybackMs = bufferForPlaybackForLocalPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
        this.bufferForPlaybackAfterRebufferForLocalPlaybackMs = bufferForPlaybackAfterRebufferForLocalPlaybackMs;
        this.targetBufferBytes = targetBufferBytes;
        this.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
        this.backBufferDurationMs = backBufferDurationMs;
        this.targetBytesByPlayer = targetBytesByPlayer;
        this.n = backBufferDurationMs * 1000L;
    }

    /** The byte target used when none was given (-1): 200 blocks of 64 KiB. */
    public static final int DEFAULT_TARGET_BYTES = 13107200;

    /** How much played media is kept behind the playhead, in microseconds. */
    public final long n;

    /** The byte target in force for the current tracks; 0 while nothing is selected. */
    public int targetBytes;

    /** Prepared: the plan starts over. */
    public final void b(PlayerTag player) {
        reset();
    }

    /** Tracks were selected: the allocator is told the byte target for them. */
    public final void c(LoadControlParams params, TrackGroupArray groups, TrackSelection[] selections) {
        this.targetBytes = this.targetBufferBytes == -1 ? DEFAULT_TARGET_BYTES : this.targetBufferBytes;
        if (this.allocator instanceof PooledBufferAllocator) {
            ((PooledBufferAllocator) this.allocator).a(this.targetBytes);
        }
    }

    /** A period ahead is preloaded while less than the minimum buffer is held. */
    public final boolean d(PlayerTag player, Timeline timeline, MediaPeriodId periodId, long bufferedDurationUs) {
        return bufferedDurationUs < this.minBufferMs * 1000L;
    }

    /** Stopped: the plan starts over. */
    public final void f(PlayerTag player) {
        reset();
    }

    /** Released: the plan starts over. */
    public final void n(PlayerTag player) {
        reset();
    }

    /**
     * Loading goes on below the minimum buffer (unless the byte target is reached and time does
     * not win over it), and stops at the maximum buffer or once the byte target is reached.
     */
    public final boolean h(LoadControlParams params) {
        boolean targetReached = this.allocator instanceof PooledBufferAllocator && ((PooledBufferAllocator) this.allocator).allocatedCount * (long) PooledBufferAllocator.INDIVIDUAL_ALLOCATION_SIZE >= this.targetBytes;
        if (params.d < this.minBufferMs * 1000L) {
            return this.prioritizeTimeOverSizeThresholds || !targetReached;
        }
        return params.d < this.maxBufferMs * 1000L && !targetReached;
    }

    /** Playback starts once the start threshold is buffered. */
    public final boolean j(LoadControlParams params) {
        return params.d >= this.bufferForPlaybackMs * 1000L;
    }

    private void reset() {
        this.targetBytes = 0;
        if (this.allocator instanceof PooledBufferAllocator) {
            ((PooledBufferAllocator) this.allocator).a(0);
        }
    }

    /** A buffer value below the one it is compared with is a setup error, e.g. a minimum under the start threshold. */
    public static void assertAtLeast(int value, int other, String name, String otherName) {
        if (value < other) {
            throw new IllegalArgumentException(name + " cannot be less than " + otherName);
        }
    }
}
