package unnamed;

import android.os.SystemClock;

/**
 * A media clock that runs by itself: once started, its position moves with the elapsed real time
 * scaled by the playback speed.
 */
public final class StandaloneClock implements BufferState {
    public boolean started;
    public long baseUs;
    public long baseElapsedMs;
    public PlaybackParameters parameters = PlaybackParameters.DEFAULT;

    public void start() {
        if (!started) {
            baseElapsedMs = SystemClock.elapsedRealtime();
            started = true;
        }
    }

    public void stop() {
        if (started) {
            resetPosition(getPosition());
            started = false;
        }
    }

    public void resetPosition(long positionUs) {
        baseUs = positionUs;
        if (started) {
            baseElapsedMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public long getPosition() {
        long positionUs = baseUs;
        if (started) {
            long elapsedUs = (SystemClock.elapsedRealtime() - baseElapsedMs) * 1000L;
            positionUs += parameters.speed == 1.0f ? elapsedUs : (long) (elapsedUs * parameters.speed);
        }
        return positionUs;
    }

    @Override
    public PlaybackParameters getBuffer() {
        return parameters;
    }

    @Override
    public void setBuffer(PlaybackParameters parameters) {
        // The position so far is kept at the old speed before the new one applies.
        if (started) {
            resetPosition(getPosition());
        }
        this.parameters = parameters;
    }

    @Override
    public boolean isReady() {
        return started;
    }
}
