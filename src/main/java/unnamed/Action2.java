package unnamed;

/**
 * Receives one value, such as a player or listener that an event is delivered to.
 */
public interface Action2 {
    void accept(Object obj);
}
