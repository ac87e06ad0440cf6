package unnamed;

/**
 * A flag guarded by its own lock: ready tells a screen's draw listener that the screen has reported
 * itself fully drawn, so no more frames need watching. kind tells apart the owners that build one.
 */
public final class StateHolder {
    public final byte kind;
    public final Object lock = new Object();
    public boolean ready;

    public StateHolder(byte kind) {
        this.kind = kind;
    }
}
