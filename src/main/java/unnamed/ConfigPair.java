/*
 * Holds a Config and a ControlUtils, named playback, in two final fields.
 */
package unnamed;

public final class ConfigPair {
    public final Config config;
    public final ControlUtils playback;

    public ConfigPair(final Config config, final ControlUtils playback) {
        this.config = config;
        this.playback = playback;
    }
}
