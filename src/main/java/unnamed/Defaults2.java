/*
 * Shared constant holding a BundleHolder built from the byte value 24.
 */
package unnamed;

public interface Defaults2 {
    public static final BundleHolder DEFAULT = new BundleHolder((byte) 24);
}
