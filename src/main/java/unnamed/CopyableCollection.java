package unnamed;

/**
 * An immutable collection that can copy its elements straight into an array: copyInto writes them
 * from offset on and returns the next free index.
 */
public interface CopyableCollection {
    int copyInto(int offset, Object[] destination);
}
