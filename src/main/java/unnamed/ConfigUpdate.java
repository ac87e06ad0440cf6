package unnamed;

/**
 * What a state update left out because the controller already has it: the timeline and the
 * current tracks. NONE leaves out nothing.
 */
public final class ConfigUpdate {
    public static final ConfigUpdate NONE = new ConfigUpdate(false, false);

    public final boolean timelineExcluded;
    public final boolean tracksExcluded;

    public ConfigUpdate(boolean timelineExcluded, boolean tracksExcluded) {
        this.timelineExcluded = timelineExcluded;
        this.tracksExcluded = tracksExcluded;
    }

    /** A later update leaves out only what both left out. */
    public final ConfigUpdate merge(ConfigUpdate later) {
        return new ConfigUpdate(this.timelineExcluded && later.timelineExcluded, this.tracksExcluded && later.tracksExcluded);
    }
}
