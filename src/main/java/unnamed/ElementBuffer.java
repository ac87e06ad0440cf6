/*
 * Growable object array that appends at index size, growing elements through ensureCapacity before
 * each write. Bulk adds reserve room for a whole collection first, then either let a
 * CopyableCollection copy itself straight into the array or add the items one at a time.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class ElementBuffer extends CollectionBuilder {
    public int size;
    public Object[] elements;
    public boolean needsCopy;

    public ElementBuffer(int i) {
        PlaybackUtils.checkNonNegative("initialCapacity", i);
        this.elements = new Object[i];
        this.size = 0;
    }

    public final void append(Object obj) {
        // Rejects null elements with a NullPointerException before anything is written.
        obj.getClass();
        ensureCapacity(1);
        Object[] array = this.elements;
        int size = this.size;
        this.size = size + 1;
        array[size] = obj;
    }

    public final void addAll(Iterable iterable) {
        // A plain iterable has no known size, so no space is reserved up front and each element
        // goes through addElement.
        if (!(iterable instanceof Collection)) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                addElement(it.next());
            }
        } else {
            Collection collection = (Collection) iterable;
            ensureCapacity(collection.size());
            if(collection instanceof CopyableCollection) {
                CopyableCollection copyable = (CopyableCollection) collection;
                // copyInto writes starting at the current size and returns the new count, which
                // replaces size directly.
                this.size = copyable.copyInto(this.size, this.elements);
            } else {
                Iterator it2 = collection.iterator();
                while (it2.hasNext()) {
                    addElement(it2.next());
                }
            }
        }
    }

    public final void ensureCapacity(int i) {
        Object[] array = this.elements;
        int length = array.length;
        int newCapacity = grownCapacity(length, this.size + i);
        // The current array is kept only when it is already big enough and needsCopy is clear;
        // with needsCopy set it is copied even at the same length, and the flag is then cleared.
        if (newCapacity <= length) {
            if (!this.needsCopy) {
                return;
            } 
        }
        this.elements = Arrays.copyOf(this.elements, newCapacity);
        this.needsCopy = false;
    }
}
