/*
 * Inverts another ordering by swapping the arguments it passes to forward.compare.
 */
package unnamed;

import java.io.Serializable;

public final class ReverseOrdering extends BaseOrdering implements Serializable {
    public final BaseOrdering forward;

    @Override
    public final int compare(Object obj, Object other) {
        return this.forward.compare(other, obj);
    }

    @Override
    public final BaseOrdering reverse() {
        // Reversing again returns the wrapped ordering itself rather than a new wrapper.
        return this.forward;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReverseOrdering) {
            return this.forward.equals(((ReverseOrdering) obj).forward);
        }
        return false;
    }

    public final int hashCode() {
        // Equal forward orderings give equal negated hashes, which matches equals.
        return -this.forward.hashCode();
    }

    public final String toString() {
        return this.forward + ".reverse()";
    }

    public ReverseOrdering(BaseOrdering forward) {
        super(0);
        this.forward = forward;
    }

}
