package unnamed;

/**
 * Collects a media item's live settings: the target, smallest and largest live offsets and the
 * playback speeds that keep to them. -9223372036854775807 (unset) and -3.4028235E38f leave the
 * player's own values in force.
 */
public final class LiveBuilder {
    public long targetOffsetMs = -9223372036854775807L;
    public long minOffsetMs = -9223372036854775807L;
    public long maxOffsetMs = -9223372036854775807L;
    public float minPlaybackSpeed = -3.4028235E38f;
    public float maxPlaybackSpeed = -3.4028235E38f;
}
