/*
 * Presents an array of enum constants as a read-only, random-access list. contains, indexOf and
 * lastIndexOf find an element by its ordinal instead of scanning: they read the array slot at that
 * index and count a hit only when it holds that very constant, so they rely on each constant
 * sitting at its ordinal.
 */
package unnamed;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumEntriesList extends AbstractReadOnlyList implements RandomAccess, Serializable {
    /**
     * The constants, read in place; lookups expect index equal to ordinal.
     */
    public final Enum[] j;

    public EnumEntriesList(Enum[] enumArr) {
        super(0);
        this.j = enumArr;
    }

    @Override
    public final int a() {
        return this.j.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Enum) {
            Enum element = (Enum) obj;
            int ordinal = element.ordinal();
            Enum entry;
            // An ordinal past the array's end gives no entry, so the answer is false.
            if (ordinal >= 0 && ordinal < this.j.length) {
                entry = this.j[ordinal];
            } else {
                entry = null;
            }
            // Identity, not equals: a constant of another enum type with the same ordinal fails
            // here.
            if (entry == element) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        Enum[] enumArr = this.j;
        int length = enumArr.length;
        // Example: i = 3 on a three-constant array throws with "index: 3, size: 3".
        if (i < 0 || i >= length) {
            throw new IndexOutOfBoundsException("index: " + i + ", size: " + length);
        }
        return enumArr[i];
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum value = (Enum) element;
        int ordinal = value.ordinal();
        Enum entry;
        if (ordinal >= 0 && ordinal < this.j.length) {
            entry = this.j[ordinal];
        } else {
            entry = null;
        }
        // The ordinal itself is the index, since that slot holds the constant.
        if (entry == value) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        // Only the ordinal slot is checked, as in indexOf, so both give the same answer.
        if (!(element instanceof Enum)) {
            return -1;
        }
        Enum value = (Enum) element;
        int ordinal = value.ordinal();
        Enum entry;
        if (ordinal >= 0 && ordinal < this.j.length) {
            entry = this.j[ordinal];
        } else {
            entry = null;
        }
        if (entry == value) {
            return ordinal;
        }
        return -1;
    }
}
