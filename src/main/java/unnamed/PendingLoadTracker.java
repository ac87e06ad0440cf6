/*
 * Holds two times and two untyped slots whose meaning depends on the constructor: a timeout pair,
 * a PlaybackHost seek target, or codec metadata. As a SeekTarget it hands out one pending position
 * and builds a seek map from lastError and timeoutTimeMs. recordError keeps the first error of a
 * run and throws it once a deadline passes.
 */
package unnamed;

import android.os.SystemClock;

public final class PendingLoadTracker implements SeekTarget {
    public Object lastError;
    public Object source;
    public long timeoutTimeMs;
    public long nextCheckTimeMs;

    public PendingLoadTracker(long timeoutTimeMs, int bufferForPlaybackMs) {
        ControlUtils.checkStateFlag(this.lastError == null);
        this.timeoutTimeMs = timeoutTimeMs;
        // The check time falls bufferForPlaybackMs after the timeout.
        this.nextCheckTimeMs = timeoutTimeMs + bufferForPlaybackMs;
    }

    public PendingLoadTracker(PlaybackHost repository) {
        this.source = repository;
        // -9223372036854775807L serves throughout as the unset marker for both times.
        this.timeoutTimeMs = -9223372036854775807L;
        this.nextCheckTimeMs = -9223372036854775807L;
    }

    public PendingLoadTracker(String codecs, byte[] codecPrivateData, long codecDelayNs, long codecPaddingNs) {
        this.lastError = codecs;
        this.source = codecPrivateData;
        this.timeoutTimeMs = codecDelayNs;
        this.nextCheckTimeMs = codecPaddingNs;
    }

    public PendingLoadTracker() {
    }

    /**
     * Keeps only the first error of a run. With no deadline set and Reaper.activeCount at 0, the
     * deadline becomes now + 200 ms. Once now reaches the deadline, the first error is thrown with
     * the current one suppressed and the state is reset. For example, a first error at 1000 sets
     * the deadline to 1200 and the next check to 1050; an error at 1250 throws.
     */
    public final void recordError(Exception exc) {
        long rebufferDelayMs = SystemClock.elapsedRealtime();
        if (((Exception) this.lastError) == null) {
            this.lastError = exc;
        }
        if (this.timeoutTimeMs == -9223372036854775807L) {
            boolean active;
            synchronized (Reaper.lock) {
                active = Reaper.activeCount > 0;
            }
            if (!active) {
                this.timeoutTimeMs = 200 + rebufferDelayMs;
            }
        }
        long deadline = this.timeoutTimeMs;
        if (deadline != -9223372036854775807L && rebufferDelayMs >= deadline) {
            Exception throwable = (Exception) this.lastError;
            if (throwable != exc) {
                throwable.addSuppressed(exc);
            }
            Exception throwable2 = (Exception) this.lastError;
            this.lastError = null;
            this.timeoutTimeMs = -9223372036854775807L;
            this.nextCheckTimeMs = -9223372036854775807L;
            // sneakyThrow lets a checked exception leave without being declared.
            throw sneakyThrow(throwable2);
        }
        this.nextCheckTimeMs = 50 + rebufferDelayMs;
    }

    @Override
    public final SeekMapBase createSeekMap() {
        ControlUtils.checkStateFlag(this.timeoutTimeMs != -1);
        IdentificationHeader streamMetadata = (IdentificationHeader) this.lastError;
        long j = this.timeoutTimeMs;
        return new SeekMapImpl((byte) 1, j, streamMetadata);
    }

    @Override
    public final long readPosition(StreamInput streamInput) {
        long j = this.nextCheckTimeMs;
        // Hands out the pending time once, as -(time + 2), so 0 becomes -2 and never collides with
        // the -1 that means nothing is pending.
        if (j >= 0) {
            this.nextCheckTimeMs = -1L;
            return -(j + 2);
        }
        return -1L;
    }

    @Override
    public final void seekTo(long position) {
        long[] times = (long[]) ((ActionHost) this.source).timesUs;
        this.nextCheckTimeMs = times[EngineUtil.f(times, position, true)];
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
