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
    }

    /** A buffer value below the one it is compared with is a setup error, e.g. a minimum under the start threshold. */
    public static void assertAtLeast(int value, int other, String name, String otherName) {
        if (value < other) {
            throw new IllegalArgumentException(name + " cannot be less than " + otherName);
        }
    }
}
