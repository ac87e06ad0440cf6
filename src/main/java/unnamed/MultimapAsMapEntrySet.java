package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Kind 0: the entry set of a multimap's key-to-values view (MultimapAsMap). Its entries carry the live value
 * lists; removing an entry drops the key with all its values.
 */
public final class MultimapAsMapEntrySet extends AbstractSet {
    public final MultimapAsMap view;
    public final byte kind;

    public MultimapAsMapEntrySet(MultimapAsMap view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        return new MultimapAsMapIterator(this.view);
    }

    @Override
    public int size() {
        return this.view.l.size();
    }

    @Override
    public boolean contains(Object obj) {
        return this.view.l.entrySet().contains(obj);
    }

    @Override
    public boolean remove(Object obj) {
        if (!contains(obj)) {
            return false;
        }
        Collection values = (Collection) this.view.l.remove(((Map.Entry) obj).getKey());
        this.view.m.o -= values.size();
        values.clear();
        return true;
    }
}
