/*
 * Holds a TrackFormat and a TrackMetadata together so one value can carry both.
 */
package unnamed;

public final class ResultPair {
    public final TrackFormat first;
    public final TrackMetadata second;

    public ResultPair(TrackFormat format, TrackMetadata metadata) {
        this.first = format;
        this.second = metadata;
    }
}
