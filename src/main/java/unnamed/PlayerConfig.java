/*
 * Immutable copy of the eleven values in a PlaybackState builder, under different names (count
 * becomes maxWidth, paused becomes enabled, muted becomes extraFlag). toBuilder maps them back
 * into a new PlaybackState, so new PlayerConfig(c.toBuilder()) equals c. equals and hashCode both
 * cover all eleven fields.
 */
package unnamed;

import java.util.Objects;

public final class PlayerConfig {
    /**
     * While set, playback leaves no trace: no browse history and no saved positions. Nothing in
     * the app sets it yet.
     */
    public static volatile boolean disabled;

    public final int maxWidth;
    public final int maxHeight;
    public final int maxFrameRate;
    public final boolean forceSd;
    public final boolean forceHd;
    public final int maxBitrate;
    public final int minBitrate;
    public final int targetBitrate;
    public final boolean enabled;
    public final boolean extraFlag;
    public final PlayerConfig2 trackId;

    /**
     * The mapping here and in toBuilder must stay mirror images; swapping one pair, such as width
     * and height, would break the round trip.
     */
    public PlayerConfig(PlaybackState b) {
        this.maxWidth = b.count;
        this.maxHeight = b.total;
        this.maxFrameRate = b.cursor;
        this.forceSd = b.enabled;
        this.forceHd = b.active;
        this.maxBitrate = b.mode;
        this.trackId = b.source;
        this.minBitrate = b.width;
        this.targetBitrate = b.height;
        this.enabled = b.paused;
        this.extraFlag = b.muted;
    }

    public final PlaybackState toBuilder() {
        // A fresh builder is made on each call, so edits to it never reach this config.
        PlaybackState b = new PlaybackState();
        b.count = this.maxWidth;
        b.total = this.maxHeight;
        b.cursor = this.maxFrameRate;
        b.enabled = this.forceSd;
        b.active = this.forceHd;
        b.mode = this.maxBitrate;
        b.source = this.trackId;
        b.width = this.minBitrate;
        b.height = this.targetBitrate;
        b.paused = this.enabled;
        b.muted = this.extraFlag;
        return b;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The null check plus getClass equality rejects null and every other class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlayerConfig other = (PlayerConfig) o;
        // trackId.equals is called directly, so this.trackId must be non-null here.
        return this.maxWidth == other.maxWidth
                && this.maxHeight == other.maxHeight
                && this.maxFrameRate == other.maxFrameRate
                && this.forceSd == other.forceSd
                && this.forceHd == other.forceHd
                && this.maxBitrate == other.maxBitrate
                && this.minBitrate == other.minBitrate
                && this.targetBitrate == other.targetBitrate
                && this.enabled == other.enabled
                && this.extraFlag == other.extraFlag
                && this.trackId.equals(other.trackId);
    }

    @Override
    public final int hashCode() {
        // The field order differs from equals, but equal configs still get equal hashes because
        // the same eleven fields are read.
        return Objects.hash(
                this.maxWidth,
                this.maxHeight,
                this.maxFrameRate,
                this.forceSd,
                this.forceHd,
                this.maxBitrate,
                this.trackId,
                this.minBitrate,
                this.targetBitrate,
                this.extraFlag,
                this.enabled);
    }
}
