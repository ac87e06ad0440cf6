package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * An immutable list, under the engine's short name. RegularImmutableList is its array-backed form; copyOf (j),
 * of (n) and builder (i) make them.
 */
public interface EngineImmutableList extends List {
    /** Iterator over no elements, shared by the empty lists. */
    EmptyIterator k = new EmptyIterator();

    static RenderBuilder i() {
        return new RenderBuilder(4);
    }

    /** Copies the collection; an EngineImmutableList is returned as it is. Null elements throw. */
    static EngineImmutableList j(Collection collection) {
        if (collection instanceof EngineImmutableList) {
            return (EngineImmutableList) collection;
        }
        Object[] array = collection.toArray();
        for (int index = 0; index < array.length; index++) {
            if (array[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
        return array.length == 0 ? RegularImmutableList.n : new RegularImmutableList(array, array.length);
    }

    static EngineImmutableList n(Object element) {
        if (element == null) {
            throw new NullPointerException();
        }
        return new RegularImmutableList(new Object[]{element}, 1);
    }

    final class EmptyIterator implements ListIterator {
        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public Object next() {
            throw new NoSuchElementException();
        }

        @Override
        public boolean hasPrevious() {
            return false;
        }

        @Override
        public Object previous() {
            throw new NoSuchElementException();
        }

        @Override
        public int nextIndex() {
            return 0;
        }

        @Override
        public int previousIndex() {
            return -1;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(Object o) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void add(Object o) {
            throw new UnsupportedOperationException();
        }
    }
}
