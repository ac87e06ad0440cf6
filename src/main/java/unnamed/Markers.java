package unnamed;

/** The states of a StateFlowSlots slot other than a waiting collector's continuation. */
public final class Markers {
    /** The collector holds the slot and has seen every change so far. */
    public static final Joiner IDLE = new Joiner("NONE", (byte) 5);
    /** A change arrived while the collector was not waiting; its next wait returns at once. */
    public static final Joiner PENDING = new Joiner("PENDING", (byte) 5);

    private Markers() {
    }
}
