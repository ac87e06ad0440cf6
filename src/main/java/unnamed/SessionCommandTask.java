package unnamed;

/**
 * A session task chosen by kind, handed to the command pipeline; kind 12 is the one that sets the
 * media items of a set-media-item command on the player. i fails a state that cannot happen.
 */
public final class SessionCommandTask {
    public final byte kind;

    public SessionCommandTask(byte kind) {
        this.kind = kind;
    }

    public static void i() {
        throw new IllegalStateException();
    }
}
