package unnamed;

import java.util.Iterator;

/**
 * The base of the immutable sets: copyInto writes the elements into an array, isPartialView tells
 * a view over part of a larger structure, and asList gives the elements as an immutable list,
 * made once by createAsList. Each iteration name goes to iterator, which every subclass gives.
 */
public abstract class ImmutableCollection extends ImmutableSet implements CopyableCollection {
    public transient ImmutableList asListCache;

    @Override
    public int copyInto(int offset, Object[] destination) {
        for (Object element : this) {
            destination[offset++] = element;
        }
        return offset;
    }

    public int copyIntoArray(int offset, Object[] destination) {
        return copyInto(offset, destination);
    }

    public boolean isPartialView() {
        return f();
    }

    public boolean f() {
        return false;
    }

    public Iterator listIterator2() {
        return iterator();
    }

    public Iterator singletonIterator() {
        return iterator();
    }

    public Iterator listIterator() {
        return iterator();
    }

    public ImmutableList createAsList() {
        return ImmutableList.copyOf(toArray());
    }

    public ImmutableList asList() {
        ImmutableList list = this.asListCache;
        if (list == null) {
            list = createAsList();
            this.asListCache = list;
        }
        return list;
    }

    public ImmutableList keySet() {
        return asList();
    }

    public ImmutableList asImmutableList() {
        return keySet();
    }
}
