/*
 * Copies the five clipping values out of a mutable builder when constructed, so later changes to
 * the builder do not reach it; equality and hashing both use all five values.
 */
package unnamed;

import java.util.Objects;

/** A media item's clipping, fixed from a ClippingBuilder. */
public final class ClippingSettings {
    public final long startPositionMs;
    public final long endPositionMs;
    public final boolean relativeToLiveWindow;
    public final boolean relativeToDefaultPosition;
    public final boolean startsAtKeyFrame;

    public ClippingSettings(ClippingBuilder builder) {
        this.startPositionMs = builder.startPositionMs;
        // An unset end keeps the builder's Long.MIN_VALUE, which means the clip runs to the end.
        this.endPositionMs = builder.endPositionMs;
        this.relativeToLiveWindow = builder.relativeToLiveWindow;
        this.relativeToDefaultPosition = builder.relativeToDefaultPosition;
        this.startsAtKeyFrame = builder.startsAtKeyFrame;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is also false for null, so equals(null) returns false without a null check.
        if (!(obj instanceof ClippingSettings)) {
            return false;
        }
        ClippingSettings other = (ClippingSettings) obj;
        return this.startPositionMs == other.startPositionMs && this.endPositionMs == other.endPositionMs
                && this.relativeToLiveWindow == other.relativeToLiveWindow && this.relativeToDefaultPosition == other.relativeToDefaultPosition
                && this.startsAtKeyFrame == other.startsAtKeyFrame;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal settings always give equal
        // hashes.
        return Objects.hash(this.startPositionMs, this.endPositionMs, this.relativeToLiveWindow, this.relativeToDefaultPosition, this.startsAtKeyFrame);
    }
}
