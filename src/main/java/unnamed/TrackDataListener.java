package unnamed;

/**
 * Receives the player together with its track data.
 */
public interface TrackDataListener {
    void onTrackData(fm1 player, MediaItem2 data);
}
