/*
 * Stores an int narrowed to a byte, so 300 is kept as 44.
 */
package unnamed;

public final class PriorityTask extends OptionBase {
    public final byte value;

    public PriorityTask(int i) {
        this.value = (byte) i;
    }
}
