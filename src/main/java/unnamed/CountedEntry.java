/*
 * Pairs an element with its occurrence count as a value object: equality needs both the count and
 * the element (null allowed) to match, and hashing and printing use both.
 */
package unnamed;

import java.util.Objects;

/** One distinct element of a multiset with the number of times it occurs. */
public final class CountedEntry {
    public final Object element;
    public final int count;

    public CountedEntry(Object element, int count) {
        this.element = element;
        this.count = count;
    }

    public int count() {
        return this.count;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CountedEntry && ((CountedEntry) other).count == this.count && Objects.equals(((CountedEntry) other).element, this.element);
    }

    @Override
    public int hashCode() {
        // A null element hashes as 0, so the hash is then just the count; an element hashing to 5
        // with count 3 gives 5 ^ 3 = 6.
        return (this.element == null ? 0 : this.element.hashCode()) ^ this.count;
    }

    @Override
    public String toString() {
        // A single occurrence prints only the element; count 3 of "a" prints "a x 3".
        return this.count == 1 ? String.valueOf(this.element) : this.element + " x " + this.count;
    }
}
