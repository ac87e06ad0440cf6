package unnamed;

/**
 * The player as the player view and its listeners see it. Every call it needs is the shared
 * playback contract of Player2.
 */
public interface PlaybackController2 extends Player2 {
}
