package unnamed;

/**
 * A value in a printed tree of values; each kind prints itself through toString.
 */
public abstract class ValueNode {
}
