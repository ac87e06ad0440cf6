/*
 * Keeps two values as one object whose equality and hash both come from the same two fields, so a
 * pair can serve as a map key.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

/**
 * Two values side by side, compared and hashed by both; prints as "(first, second)".
 */
public class Pair2<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null other fails instanceof; type arguments are not checked, only the field values.
        if (!(other instanceof Pair2)) {
            return false;
        }
        Pair2 that = (Pair2) other;
        return Objects.equals(this.first, that.first) && Objects.equals(this.second, that.second);
    }

    @Override
    public int hashCode() {
        // Nulls hash as 0: hashes 1 and 2 give 1*31+2 = 33.
        return Objects.hashCode(this.first) * 31 + Objects.hashCode(this.second);
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
