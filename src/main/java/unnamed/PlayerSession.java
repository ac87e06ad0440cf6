/*
 * Pairs a track index with its own PlayerEngine, built with true and a null surface, and a
 * prepared flag that starts false.
 */
package unnamed;

public final class PlayerSession {
    public final int trackIndex;
    public final PlayerEngine player;
    public boolean prepared;

    public PlayerSession(int trackIndex) {
        this.trackIndex = trackIndex;
        PlayerEngine playerEngine = new PlayerEngine(true);
        playerEngine.setSurface(null);
        this.player = playerEngine;
    }
}
