package unnamed;

import java.util.ArrayList;

/**
 * Collects whole groups of player command codes: baseSelection holds the basic commands,
 * defaultSelection the rest that a session offers by default. toIdSet joins every group added.
 */
public final class PolicyBuilder {
    public static final PolicyKey baseSelection = TrackIdFilter.BASIC_IDS;
    public static final PolicyKey defaultSelection = TrackIdFilter.EXTENDED_IDS;

    public final ArrayList allowCrossLane = new ArrayList();

    public final Commands toIdSet() {
        TrackIdFilter builder = new TrackIdFilter();
        for (Object group : this.allowCrossLane) {
            builder.builder.addSelection((PolicyKey) group);
        }
        return builder.build();
    }
}
