package unnamed;

/**
 * A node whose children can be walked: current is its state, a LinkNode for a single child or a
 * NodeHolder for a list of them.
 */
public interface NodeCursor {
    Object current();
}
