package unnamed;

/**
 * The empty list under the short name; j is typed as this class for the callers that keep it so.
 */
public final class TypedEmptyList extends EmptyList {
    public static final TypedEmptyList j = new TypedEmptyList();
}
