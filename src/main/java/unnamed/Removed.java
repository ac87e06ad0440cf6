/*
 * Wraps one removed OptionBase item; toString prints it as Removed[item].
 */
package unnamed;

public final class Removed {
    public final OptionBase item;

    public Removed(OptionBase optionBase) {
        this.item = optionBase;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
