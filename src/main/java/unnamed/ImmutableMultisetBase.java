/*
 * Read-only multiset whose contents are exposed as a view of CountedEntry items, each holding an
 * element and its count. That view and the inherited entry set are built on first use and cached
 * in transient fields. Copying, iteration, equality, hashing and text are all derived from the
 * view.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class ImmutableMultisetBase extends ReadOnlyCollection implements Collection {

    /**
     * Writes each element once per unit of its count, starting at index, and returns the slot
     * after the last one written. Entries (a,2),(b,1) from index 0 fill slots 0 to 2 and return 3.
     * The array must have that room, or Arrays.fill throws.
     */
    @Override
    public final int copyInto(int index, Object[] array) {
        Iterator iterator = elementSet().immutableIterator();
        while (iterator.hasNext()) {
            CountedEntry entry = (CountedEntry) iterator.next();
            Arrays.fill(array, index, entry.count() + index, entry.element);
            index += entry.count();
        }
        return index;
    }

    /**
     * Null until elementSet first runs; transient, so it is rebuilt on demand rather than carried
     * through serialization.
     */
    public transient ImmutableSet elementSetCache;

    public final ImmutableSet elementSet() {
        ImmutableSet es = elementSetCache;
        if (es == null) {
            // An empty multiset shares ArrayBackedSet.EMPTY instead of wrapping itself in a
            // MapView.
            es = isEmpty() ? ArrayBackedSet.EMPTY : new MapView(this, (byte) 0);
            elementSetCache = es;
        }
        return es;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof ImmutableMultisetBase) {
            ImmutableMultisetBase other = (ImmutableMultisetBase) object;
            // Both sides are cast to ImmutableIntList, so any other subclass fails here with
            // ClassCastException.
            ImmutableIntList self = (ImmutableIntList) this;
            int otherTotal = ((ImmutableIntList) other).cachedSize;
            // With equal totals and equal numbers of distinct entries, matching every entry of the
            // other side one way is enough to prove both hold the same counts.
            if (self.cachedSize == otherTotal && elementSet().size() == other.elementSet().size()) {
                // Every entry of the other multiset must have the same count here.
                Iterator iterator = other.elementSet().iterator();
                while (iterator.hasNext()) {
                    CountedEntry entry = (CountedEntry) iterator.next();
                    if (self.source.countOf(entry.element) != entry.count()) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final UnmodifiableIterator immutableIterator() {
        Iterator entries = elementSet().immutableIterator();
        // iterator() returns this same RunLengthIterator, so both walks follow the entry view's
        // order.
        return new RunLengthIterator(entries);
    }

    @Override
    public final Iterator iterator() {
        return immutableIterator();
    }

    @Override
    public final int hashCode() {
        // The hash comes from the same entry view that equals compares, so equal multisets hash
        // alike.
        return AppUtils.setHashCode(elementSet());
    }

    @Override
    public final String toString() {
        return elementSet().toString();
    }

    @Override
    public final EngineImmutableList entrySet() {
        // Built by the superclass once and reused on every later call.
        EngineImmutableList es = entrySetCache;
        if (es == null) {
            es = super.entrySet();
            entrySetCache = es;
        }
        return es;
    }

    public transient EngineImmutableList entrySetCache;
}
