package unnamed;

/**
 * Maps a stream's own sample times onto the player's timeline. The first sample seen is placed at
 * firstSampleTimestampUs; every later time is moved by the same offset. -9223372036854775807
 * marks an unset time.
 */
public final class TimestampShifter {
    /** The time the first sample is shown at; Long.MAX_VALUE means times are used as they come. */
    public long firstSampleTimestampUs;
    /** What is added to a stream time; unset until the first sample is seen. */
    public long offsetUs;
    /** The last stream time passed through, before shifting. */
    public long lastTimestampUs;

    public TimestampShifter(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        this.offsetUs = firstSampleTimestampUs == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        this.lastTimestampUs = -9223372036854775807L;
    }

    public synchronized long firstSampleTimestampUs() {
        return this.firstSampleTimestampUs == Long.MAX_VALUE ? -9223372036854775807L : this.firstSampleTimestampUs;
    }

    public synchronized long timestampOffsetUs() {
        return this.offsetUs;
    }

    /** The shifted time of a stream time; the first call fixes the offset. */
    public synchronized long adjustSampleTimestamp(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return timeUs;
        }
        if (this.offsetUs == -9223372036854775807L) {
            this.offsetUs = this.firstSampleTimestampUs - timeUs;
        }
        this.lastTimestampUs = timeUs;
        return timeUs + this.offsetUs;
    }
}
