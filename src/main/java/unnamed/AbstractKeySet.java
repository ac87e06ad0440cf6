package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * The keys of backingMap as a set: reading, removing and clearing go through to the map. owner is
 * the collection that the view belongs to.
 */
public abstract class AbstractKeySet extends AbstractSet {
    public final Object owner;
    public final Map backingMap;

    public AbstractKeySet(Object owner, Map backingMap) {
        this.owner = owner;
        this.backingMap = backingMap;
    }

    @Override
    public Iterator iterator() {
        return this.backingMap.keySet().iterator();
    }

    @Override
    public int size() {
        return this.backingMap.size();
    }

    @Override
    public boolean contains(Object o) {
        return this.backingMap.containsKey(o);
    }

    @Override
    public boolean remove(Object o) {
        if (!this.backingMap.containsKey(o)) {
            return false;
        }
        this.backingMap.remove(o);
        return true;
    }

    @Override
    public void clear() {
        this.backingMap.clear();
    }
}
