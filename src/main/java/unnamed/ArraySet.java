/*
 * Mutable set kept in two parallel arrays: hashes[i] holds the hash of elements[i] (0 for null),
 * and only the first count slots are live. Every lookup goes through Dispatchers2.indexOf, which
 * returns the slot of a match or a negative value whose complement add uses as the insertion slot.
 * add and removeAt therefore shift the tail of both arrays together. Capacity grows by half when
 * the arrays are full, and removeAt shrinks an array longer than 8 once fewer than a third of its
 * slots are used. add, removeAt and addAll read count first and throw
 * ConcurrentModificationException if it changed before they store the new value.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet implements Collection, Set, kotlin.jvm.internal.markers.KMutableSet {
    /**
     * Number of live elements. Slots from count up to the array length are spare, and removeAt
     * nulls the element slot it frees.
     */
    public int count;
    /**
     * Starts as the shared empty array, so nothing is allocated until the first add. It is always
     * reallocated together with elements.
     */
    public int[] hashes = ArrayConstants.EMPTY_INTS;
    public Object[] elements = ArrayConstants.EMPTY_OBJECTS;

    /**
     * A capacity of 0 or less keeps the shared empty arrays; a positive capacity preallocates both
     * arrays at that length.
     */
    public ArraySet(int capacity) {
        if (capacity > 0) {
            this.hashes = new int[capacity];
            int length = capacity;
            this.elements = new Object[length];
        }
    }

    /**
     * Removes and returns the element at index, which is expected to be a live slot below count.
     * The tail after index moves one slot left, either in place or while copying into smaller
     * arrays.
     */
    public final Object removeAt(int index) {
        int initialSize = this.count;
        Object[] oArr = this.elements;
        Object removed = oArr[index];

        // Removing the only element drops back to the shared empty arrays instead of shifting
        // anything.
        if (initialSize <= 1) {
            clear();
        } else {
            int newSize = initialSize - 1;
            int[] iArr = this.hashes;
            int length = iArr.length;
            int capacity = 8;
            // The arrays shrink only when longer than 8 and under a third full. For example,
            // length 30 with 9 elements gives 9 < 10, and the new capacity is 9 + 4 = 13. With 8
            // elements or fewer the new capacity is 8.
            if (length > capacity && initialSize < (iArr.length / 3)) {
                if (initialSize > 8) {
                    capacity = initialSize + (initialSize >> 1);
                }

                this.hashes = new int[capacity];
                this.elements = new Object[capacity];

                // The old arrays are still held in iArr and oArr, so the prefix before index and
                // the suffix after it are copied across separately, leaving out the removed slot.
                if (index > 0) {
                    ArrayCopies.copyInts(0, 0, index, iArr, this.hashes);
                    ArrayCopies.copyObjectsWithFill(0, index, 6, oArr, this.elements);
                }
                if (index < newSize) {
                    int i = index + 1;
                    ArrayCopies.copyInts(index, i, initialSize, iArr, this.hashes);
                    ArrayCopies.copyObjects(index, i, initialSize, oArr, this.elements);
                }
            } else {
                // In-place case: the tail shifts left by one, then the now-unused last slot is
                // nulled so the array keeps no reference to it.
                if (index < newSize) {
                    int i3 = index + 1;
                    ArrayCopies.copyInts(index, i3, initialSize, iArr, iArr);
                    Object[] currentElements = this.elements;
                    ArrayCopies.copyObjects(index, i3, initialSize, currentElements, currentElements);
                }
                this.elements[newSize] = null;
            }
            // Fails if count was changed while the arrays were being rebuilt, before the new size
            // is stored.
            if (initialSize != this.count) {
                throw new ConcurrentModificationException();
            }

            this.count = newSize;
        }
        return removed;
    }

    @Override
    public final boolean add(Object obj) {
        int size = this.count;
        int hash;
        int index;
        if (obj == null) {
            // null is stored with hash 0, which matches how contains and remove look it up.
            hash = 0;
            index = Dispatchers2.indexOf(this, null, 0);
        } else {
            hash = obj.hashCode();
            index = Dispatchers2.indexOf(this, obj, hash);
        }
        if (index >= 0) return false;

        index = ~index;

        int[] iArr = this.hashes;
        // When full, the new capacity is 4 below 4 elements, 8 for 4 to 7 elements, and size +
        // size/2 from 8 elements on, so 8 becomes 12.
        if (size >= iArr.length) {
            int capacity = 8;
            if (size >= 8) {
                capacity = size + (size >> 1);
            } else if (size < 4) {
                capacity = 4;
            }
            Object[] oArr = this.elements;
            this.hashes = new int[capacity];
            this.elements = new Object[capacity];
            if (size != this.count) {
                throw new ConcurrentModificationException();
            }
            int[] iArr3 = this.hashes;
            // Old contents move over only when the new arrays have room; the hashes are copied
            // over the old array's full length.
            if (iArr3.length != 0) {
                ArrayCopies.copyInts(0, 0, iArr.length, iArr, iArr3);
                Object[] elements = this.elements;
                ArrayCopies.copyObjectsWithFill(0, oArr.length, 6, oArr, elements);
            }
        }
        // Makes room by shifting slots index to size-1 one place right in both arrays.
        if (index < size) {
            int[] iArr2 = this.hashes;
            ArrayCopies.copyInts(index + 1, index, size, iArr2, iArr2);

            Object[] objArr3 = this.elements;
            ArrayCopies.copyObjects(index + 1, index, size, objArr3, objArr3);
        }
        // Guards against count changing during the copies and against a slot past the end of the
        // arrays.
        if (size != this.count
                || index >= this.hashes.length) {
            throw new ConcurrentModificationException();
        }
        this.hashes[index] = hash;
        this.elements[index] = obj;
        this.count++;
        return true;
    }

    /**
     * Grows the arrays once to count plus the collection's size, then adds the items one by one.
     * add skips duplicates, so the arrays may end up larger than needed. Returns true if any
     * element was new; a null collection throws NullPointerException at getClass.
     */
    @Override
    public final boolean addAll(Collection collection) {
        collection.getClass();
        int size = this.count;
        int size2 = collection.size();
        size += size2;
        int currentSize = this.count;

        int length = this.hashes.length;
        // Growth here uses the exact total rather than add's half-again rule.
        if (length < size) {
            int[] iArr = this.hashes;
            Object[] oArr = this.elements;

            this.hashes = new int[size];
            this.elements = new Object[size];

            if (currentSize > 0) {
                ArrayCopies.copyInts(0, 0, currentSize, iArr, this.hashes);
                Object[] oArr2 = this.elements;
                ArrayCopies.copyObjectsWithFill(0, this.count, 6, oArr, oArr2);
            }
        }
        if (this.count != currentSize) {
            throw new ConcurrentModificationException();
        }

        Iterator iterator = collection.iterator();
        boolean added = false;

        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (add(next)) {
                added = true;
            }
        }
        return added;
    }

    /**
     * Releases storage by pointing back at the shared empty arrays rather than nulling slots.
     */
    @Override
    public final void clear() {
        int oldSize = this.count;
        if (oldSize != 0) {
            this.hashes = ArrayConstants.EMPTY_INTS;
            this.elements = ArrayConstants.EMPTY_OBJECTS;
            oldSize = 0;
            this.count = 0;
        }
        if (oldSize != 0) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean contains(Object obj) {
        return (obj == null
                ? Dispatchers2.indexOf(this, null, 0)
                : Dispatchers2.indexOf(this, obj, obj.hashCode())) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        collection.getClass();
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!contains(iterator.next())) return false;
        }
        return true;
    }

    /**
     * Equal to any Set of the same size that contains every element here. A ClassCastException or
     * NullPointerException from the other set's contains counts as not equal.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (object instanceof Set) {
            Set set = (Set) object;
            if (this.count != set.size()) return false;

            try {
                int i = 0;
                int size = this.count;
                while (i < size) {
                    Object element = this.elements[i];
                    if (!((Set) object).contains(element)) return false;
                    i++;
                }
            } catch (ClassCastException unused) {
                return false;
            } catch (NullPointerException unused) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Sums the stored hashes, with int overflow wrapping. This equals the sum of the element hash
     * codes, with null counted as 0, without calling hashCode again.
     */
    @Override
    public final int hashCode() {
        int[] iArr = this.hashes;
        int size = this.count;
        int total = 0;
        for (int i = 0; i < size; i++) {
            total += iArr[i];
        }
        return total;
    }

    @Override
    public final boolean isEmpty() {
        return count <= 0;
    }

    @Override
    public final Iterator iterator() {
        return new ArraySetIterator(this);
    }

    @Override
    public final boolean remove(Object obj) {
        int indexOfObject;
        if (obj == null) {
            indexOfObject = Dispatchers2.indexOf(this, null, 0);
        } else {
            indexOfObject = Dispatchers2.indexOf(this, obj, obj.hashCode());
        }
        if (indexOfObject < 0) return false;

        removeAt(indexOfObject);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        Iterator iterator = collection.iterator();
        boolean hasRemoved = false;
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (remove(obj)) {
                hasRemoved = true;
            }
        }
        return hasRemoved;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        boolean removed = false;
        // Walks from the end, so the left shift in removeAt only moves elements that were already
        // checked.
        for (int i = this.count - 1; -1 < i; i--) {
            if (!collection.contains(this.elements[i])) {
                removeAt(i);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public final int size() {
        return this.count;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        objArr.getClass();
        int componentsCount = this.count;
        // If the array is too small, a new one with the same component type is allocated. If it is
        // larger, null is written right after the last element before copying.
        if (objArr.length < componentsCount) {
            Object[] components = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), componentsCount);
            objArr = components;
        } else if (objArr.length > componentsCount) {
            objArr[componentsCount] = null;
        }
        Object[] objArr2 = this.elements;
        ArrayCopies.copyObjects(0, 0, this.count, objArr2, objArr);

        return objArr;
    }

    @Override
    public final String toString() {
        if (this.isEmpty()) {
            return "{}";
        }
        // Preallocates about 14 characters per element.
        int estimatedSize = this.count * 14;
        StringBuilder sb = new StringBuilder(estimatedSize);
        sb.append('{');
        int itemLength = this.count;
        for (int i = 0; i < itemLength; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object curElement = this.elements[i];
            // A set that contains itself prints a marker instead of recursing into its own
            // toString.
            if (curElement != this) {
                sb.append(curElement);
            } else {
                sb.append("(this Set)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public final Object[] toArray() {
        // Copies only the live slots, from 0 up to count.
        return ArrayCopies.copyRangeArray(this.elements, 0, this.count);
    }
}
