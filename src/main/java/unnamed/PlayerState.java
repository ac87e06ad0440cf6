package unnamed;

/**
 * What the player's listeners hear of one playback state (StateConsumer picks a field by kind):
 * loading, play-when-ready (flag) with the reason it changed (deviceIndex), the playback state
 * (intValue), why playing is held back (deviceVolume), cues, the error and the tracks.
 */
public final class PlayerState {
    public boolean loading;
    public boolean flag;
    public int intValue = 1;
    public int deviceIndex;
    public int deviceVolume;
    public CueGroup cues;
    public PlaybackError error;
    public TrackInfo tracks = TrackInfo.EMPTY;

    /** Playing: ready, wanted, and nothing holds it back. */
    public final boolean isPlaying() {
        return this.intValue == 3 && this.flag && this.deviceVolume == 0;
    }
}
