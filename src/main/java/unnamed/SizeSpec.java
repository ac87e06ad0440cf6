/*
 * Holds a flag byte and a length. The constructor passes flags1 >= 0 to checkGuard, then narrows
 * both values.
 */
package unnamed;

public final class SizeSpec {
    public final byte flags;
    public final int length;

    public SizeSpec(int flags0, long flags1) {
        ControlUtils.checkGuard(flags1 >= 0);
        this.flags = (byte) flags0;
        this.length = (int) flags1;
    }
}
