package unnamed;

/**
 * The empty list under the short name; j is typed as this class for the callers that keep it so.
 */
public final class i50 extends EmptyList {
    public static final i50 j = new i50();
}
