/*
 * Wraps an AudioTrack with its sample rate and a SystemClock, and keeps a state number, the
 * last-seen time, position and frame values, and a timeout that depends on the state.
 */
package unnamed;

import android.media.AudioTrack;

public final class AudioTimestampTracker {
    public byte state;
    public long lastNanos;
    public int timeoutUs;
    public long startNanos;
    public long lastPosition;
    public final TrackWrapper trackWrapper;
    public final int sampleRate;
    public long lastFrame;
    public final SystemClock clock;

    public AudioTimestampTracker(AudioTrack track, SystemClock sampleQueueTracker) {
        this.trackWrapper = new TrackWrapper(track);
        this.sampleRate = track.getSampleRate();
        this.clock = sampleQueueTracker;
        setState(0);
    }

    /**
     * The byte is stored before the switch, so an unsupported value is already recorded when
     * ErrorThrower.throwNewIllegalState runs. State 0 clears the last-seen values and records the
     * start time in microseconds. States 0 and 1 use a 10000 timeout, 2 and 3 use 10000000, and 4
     * uses 500000.
     */
    public final void setState(int timestamp) {
        this.state = (byte) timestamp;
        switch (timestamp) {
            case 0:
                this.lastNanos = 0L;
                this.lastPosition = -1L;
                this.lastFrame = -9223372036854775807L;
                this.startNanos = System.nanoTime() / 1000;
                this.timeoutUs = 10000;
                break;
            case 1:
                this.timeoutUs = 10000;
                break;
            case 2:
            case 3:
                this.timeoutUs = 10000000;
                break;
            case 4:
                this.timeoutUs = 500000;
                break;
            default:
                ErrorThrower.throwNewIllegalState();
                break;
        }
    }
}
