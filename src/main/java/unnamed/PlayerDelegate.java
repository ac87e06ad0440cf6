package unnamed;

/**
 * The playback flags that the suppressed-playback check (StallTimer) reads from an engine: the
 * suppression reason (status code), whether it plays when ready (running) and its playback state.
 */
public final class PlayerDelegate {
    public final BasePlayer player;

    public PlayerDelegate(BasePlayer player) {
        this.player = player;
    }

    public final int getStatusCode() {
        return this.player.q0();
    }

    public final boolean isRunning() {
        return this.player.z();
    }

    public final int getPlaybackState() {
        return this.player.F();
    }
}
