package unnamed;

/**
 * The playback state that a loader is told when asked to continue: the position (startTime, in
 * microseconds), the speed and when playback last rebuffered (endTime, in milliseconds;
 * -9223372036854775807L when it has not).
 */
public final class PlaybackSnapshot {
    public long startTime = -9223372036854775807L;
    public float speed = -3.4028235E38f;
    public long endTime = -9223372036854775807L;
}
