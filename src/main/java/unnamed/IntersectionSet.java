package unnamed;

import java.util.Collection;
import java.util.Set;

/**
 * A live view of the elements of first that second also holds, in first's order.
 */
public final class IntersectionSet extends ForwardingCollection {
    public final Collection second;

    public IntersectionSet(Set first, Collection second) {
        super(first, second::contains);
        this.second = second;
    }
}
