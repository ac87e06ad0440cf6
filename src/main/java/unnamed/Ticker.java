package unnamed;

/** Something that a posted tick (TickRunnable kind 3) drives: fire runs one tick. */
public interface Ticker {
    void fire();
}
