/*
 * Single-method callback receiving a ControllablePlayer and a MediaItem2.
 */
package unnamed;

public interface TrackDataListener {
    void onTrackData(ControllablePlayer player, MediaItem2 data);
}
