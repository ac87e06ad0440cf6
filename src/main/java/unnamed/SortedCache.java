/*
 * Contract for a store of timed segments keyed by long times, with floor and ceiling lookups and
 * pruning.
 */
package unnamed;

public interface SortedCache {
    EngineImmutableList getEntry(long timeUs);

    long floorKey(long timeUs);

    boolean offer(TimedSegment segment, long timeUs);

    void clear();

    long ceilingKey(long timeUs);

    void discardBefore(long timeUs);
}
