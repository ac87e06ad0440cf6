package unnamed;

/**
 * The empty map under the short name; j is typed as this class for the callers that keep it so.
 */
public final class TypedEmptyMap extends EmptyMap2 {
    public static final TypedEmptyMap j = new TypedEmptyMap();
}
