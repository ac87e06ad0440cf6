package unnamed;

/**
 * Undoes a pending piece of work that has not started yet.
 */
public interface Cancelable {
    void cancel();
}
