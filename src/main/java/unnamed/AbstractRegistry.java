package unnamed;

/**
 * A registry that finds entries by name.
 */
public abstract class AbstractRegistry {
}
