/*
 * Immutable copy of a PlaybackSnapshot's start time, speed and end time, compared field by field.
 * hashCode boxes the same three fields through Objects.hash, in that order.
 */
package unnamed;

import java.util.Objects;

public final class PlaybackPosition {
    public final long startTime;
    public final float speed;
    public final long endTime;

    public PlaybackPosition(PlaybackSnapshot position) {
        this.startTime = position.startTime;
        this.speed = position.speed;
        this.endTime = position.endTime;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlaybackPosition)) return false;

        PlaybackPosition that = (PlaybackPosition) other;
        return startTime == that.startTime
                && speed == that.speed
                && endTime == that.endTime;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(startTime, speed, endTime);
    }
}
