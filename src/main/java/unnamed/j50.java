package unnamed;

/**
 * The empty map under the short name; j is typed as this class for the callers that keep it so.
 */
public final class j50 extends EmptyMap2 {
    public static final j50 j = new j50();
}
