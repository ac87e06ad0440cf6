/*
 * Base list whose size is whatever the subclass's elementCount returns; subclasses also supply
 * getElement, and the class carries Kotlin's mutable-list marker.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractIndexedList extends AbstractList implements List, kotlin.jvm.internal.markers.KMutableList {
    public AbstractIndexedList() {
    }

    public abstract Object getElement(int index);

    @Override
    public final Object remove(int index) {
        return getElement(index);
    }

    @Override
    public final int size() {
        return elementCount();
    }

    public abstract int elementCount();

    public AbstractIndexedList(int i) {
    }
}
