package unnamed;

public interface BufferState {

    /**
     * Accessors for the playback parameters (speed and pitch), a position and a readiness flag.
     */
    PlaybackParameters getBuffer();

    void setBuffer(PlaybackParameters configuration);

    long getPosition();

    boolean isReady();
}
