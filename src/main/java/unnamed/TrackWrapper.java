package unnamed;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

/**
 * Reads an AudioTrack's timestamps. The track's frame position is a 32-bit count that wraps, so
 * each wrap is counted to give a position that keeps growing.
 */
public final class TrackWrapper {
    public final AudioTrack audioTrack;
    public final AudioTimestamp audioTimestamp = new AudioTimestamp();
    public long rawPositionWrapCount;
    public long lastRawPositionFrames;
    public long accumulatedPositionFrames;

    public TrackWrapper(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    /** Fetches a new timestamp; false when the track has none yet. */
    public final boolean maybeUpdateTimestamp() {
        boolean updated = this.audioTrack.getTimestamp(this.audioTimestamp);
        if (updated) {
            long rawPositionFrames = this.audioTimestamp.framePosition;
            if (this.lastRawPositionFrames > rawPositionFrames) {
                // The 32-bit counter wrapped since the last reading.
                this.rawPositionWrapCount++;
            }
            this.lastRawPositionFrames = rawPositionFrames;
            this.accumulatedPositionFrames = rawPositionFrames + (this.rawPositionWrapCount << 32);
        }
        return updated;
    }

    public final long getTimestampSystemTimeUs() {
        return this.audioTimestamp.nanoTime / 1000;
    }

    public final long getTimestampPositionFrames() {
        return this.accumulatedPositionFrames;
    }
}
