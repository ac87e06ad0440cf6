/*
 * Time segment holding its entries with an offset and a duration, and computing its end time once
 * at construction.
 */
package unnamed;

import java.util.List;

public final class TimedSegment {
    public final EngineImmutableList entries;
    public final long offsetUs;
    public final long durationUs;
    public final long endUs;

    public TimedSegment(long offsetUs, long durationUs, List list) {
        this.entries = EngineImmutableList.j(list);
        this.offsetUs = offsetUs;
        this.durationUs = durationUs;
        // -9223372036854775807L marks an unset time
        this.endUs = (offsetUs == -9223372036854775807L || durationUs == -9223372036854775807L) ? -9223372036854775807L : offsetUs + durationUs;
    }
}
