/*
 * Mutable holder of playback fields with no behavior; each field starts at Java's default of
 * false, 0 or null.
 */
package unnamed;

public final class PlaybackState {
    public boolean active;
    public int count;
    public int cursor;
    public int height;
    public boolean muted;
    public boolean paused;
    public PlayerConfig2 source;
    public int total;
    public int width;
    public int mode;
    public boolean enabled;
}
