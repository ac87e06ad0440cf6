package unnamed;

/**
 * An item that names its kind by an int code.
 */
public interface TypedItem {
    int getType();
}
