package unnamed;

/**
 * The empty list under another name; INSTANCE and EMPTY are one object.
 */
public final class EmptyListHolder extends EmptyList {
    public static final EmptyListHolder INSTANCE = new EmptyListHolder();
    public static final EmptyListHolder EMPTY = INSTANCE;
}
