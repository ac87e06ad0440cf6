/*
 * Pair of two values with null-tolerant equality, an XOR hash and a simple string form.
 */
package unnamed;

import java.util.Objects;

public final class Pair3 {

    public final Object first;
    public final Object second;

    public Pair3(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Pair3)) {
            return false;
        }
        Pair3 p = (Pair3) obj;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    public int hashCode() {
        // XOR of both hashes with null as 0, so (a, b) and (b, a) hash alike, and equal pairs
        // always hash alike.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
