package unnamed;

/**
 * Converts a seek time in microseconds into the timestamp unit that the stream's own timestamps
 * use, so that a binary search can compare them.
 */
public interface TimeConverter {
    long toTargetTime(long timeUs);
}
