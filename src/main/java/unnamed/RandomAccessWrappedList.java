package unnamed;

import java.util.List;
import java.util.RandomAccess;

/**
 * The value list view of p0 over a backing list with fast indexed access.
 */
public final class RandomAccessWrappedList extends p0 implements RandomAccess {
    public RandomAccessWrappedList(MapBasedMultimap owner, Object key, List delegate, p0 ancestor) {
        super(owner, key, delegate, ancestor);
    }
}
