package unnamed;

/**
 * The lock that a suspended step holds while it waits, kept in its frame so that the resumed
 * step can release it.
 */
public interface JsonStore2 {
    void unlock(Object owner);
}
