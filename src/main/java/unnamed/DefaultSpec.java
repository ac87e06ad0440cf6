/*
 * Holds one shared instance of a BaseSpec subclass that adds nothing.
 */
package unnamed;

public final class DefaultSpec extends BaseSpec {
    public static final DefaultSpec INSTANCE = new DefaultSpec();
}
