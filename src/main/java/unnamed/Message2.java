package unnamed;

/**
 * Why a player was found stuck: stuckType 1 buffering without loading, 2 ready but the position
 * not moving, 4 playing with the same suppression for too long; timeoutMs is how long it lasted.
 */
public final class Message2 extends IllegalStateException {
    public final int stuckType;
    public final int timeoutMs;

    public Message2(int stuckType, int timeoutMs) {
        super("Player stuck (type " + stuckType + ") for " + timeoutMs + " ms");
        this.stuckType = stuckType;
        this.timeoutMs = timeoutMs;
    }
}
