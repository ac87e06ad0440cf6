package unnamed;

import java.util.List;
import java.util.RandomAccess;

/**
 * The value list view of WrappedList over a backing list with fast indexed access.
 */
public final class RandomAccessWrappedList extends WrappedList implements RandomAccess {
    public RandomAccessWrappedList(MapBasedMultimap owner, Object key, List delegate, WrappedList ancestor) {
        super(owner, key, delegate, ancestor);
    }
}
