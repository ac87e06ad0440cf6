package unnamed;

/**
 * Holds the samples queued for playback; getLargestTimestamp gives the largest sample time queued
 * so far, counting disabled tracks too when asked, or Long.MIN_VALUE when nothing is queued.
 */
public interface SampleQueue {
    long getLargestTimestamp(boolean includeDisabledTracks);
}
