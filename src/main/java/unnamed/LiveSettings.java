/*
 * Holds a media item's live offsets and playback speed limits as fixed values that convert to and
 * from a LiveBuilder. The constructor and toBuilder copy the same five fields one to one, and
 * fromBundle reads each field under its own short key.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

/** A media item's live settings, fixed from a LiveBuilder; a bundle carries only the set values. */
public final class LiveSettings {
    /**
     * The keys are the base-36 digits "0" to "4", one per field; fromBundle finds a value only
     * under these exact keys.
     */
    public static final String FIELD_TARGET_OFFSET_MS = Integer.toString(0, 36);
    public static final String FIELD_MIN_OFFSET_MS = Integer.toString(1, 36);
    public static final String FIELD_MAX_OFFSET_MS = Integer.toString(2, 36);
    public static final String FIELD_MIN_PLAYBACK_SPEED = Integer.toString(3, 36);
    public static final String FIELD_MAX_PLAYBACK_SPEED = Integer.toString(4, 36);

    /**
     * Offsets are in milliseconds; the LiveBuilder defaults -9223372036854775807 and
     * -3.4028235E38f stand for unset.
     */
    public final long targetOffsetMs;
    public final long minOffsetMs;
    public final long maxOffsetMs;
    public final float minPlaybackSpeed;
    public final float maxPlaybackSpeed;

    public LiveSettings(LiveBuilder builder) {
        this.targetOffsetMs = builder.targetOffsetMs;
        this.minOffsetMs = builder.minOffsetMs;
        this.maxOffsetMs = builder.maxOffsetMs;
        this.minPlaybackSpeed = builder.minPlaybackSpeed;
        this.maxPlaybackSpeed = builder.maxPlaybackSpeed;
    }

    /**
     * Returns a new builder, so changing it leaves this object alone; passing it back to the
     * constructor gives a changed copy.
     */
    public final LiveBuilder toBuilder() {
        LiveBuilder builder = new LiveBuilder();
        builder.targetOffsetMs = this.targetOffsetMs;
        builder.minOffsetMs = this.minOffsetMs;
        builder.maxOffsetMs = this.maxOffsetMs;
        builder.minPlaybackSpeed = this.minPlaybackSpeed;
        builder.maxPlaybackSpeed = this.maxPlaybackSpeed;
        return builder;
    }

    /** Missing keys keep the unset defaults. */
    public static LiveSettings fromBundle(Bundle bundle) {
        // Each getter falls back to the builder's unset default. For example, a bundle holding
        // only key "3" sets minPlaybackSpeed from the bundle and leaves the other four unset.
        LiveBuilder builder = new LiveBuilder();
        builder.targetOffsetMs = bundle.getLong(FIELD_TARGET_OFFSET_MS, builder.targetOffsetMs);
        builder.minOffsetMs = bundle.getLong(FIELD_MIN_OFFSET_MS, builder.minOffsetMs);
        builder.maxOffsetMs = bundle.getLong(FIELD_MAX_OFFSET_MS, builder.maxOffsetMs);
        builder.minPlaybackSpeed = bundle.getFloat(FIELD_MIN_PLAYBACK_SPEED, builder.minPlaybackSpeed);
        builder.maxPlaybackSpeed = bundle.getFloat(FIELD_MAX_PLAYBACK_SPEED, builder.maxPlaybackSpeed);
        return new LiveSettings(builder);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null; all five fields must match, and the floats are
        // compared with ==.
        if (!(obj instanceof LiveSettings)) {
            return false;
        }
        LiveSettings other = (LiveSettings) obj;
        return this.targetOffsetMs == other.targetOffsetMs && this.minOffsetMs == other.minOffsetMs && this.maxOffsetMs == other.maxOffsetMs
                && this.minPlaybackSpeed == other.minPlaybackSpeed && this.maxPlaybackSpeed == other.maxPlaybackSpeed;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, boxed by Objects.hash.
        return Objects.hash(this.targetOffsetMs, this.minOffsetMs, this.maxOffsetMs, this.minPlaybackSpeed, this.maxPlaybackSpeed);
    }
}
