package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Walks a multimap's key-to-values view. next wraps each entry through the view; remove drops the
 * key with all its values and lowers the owner's total count by their number.
 */
public final class MultimapAsMapIterator implements Iterator {
    public final MultimapAsMap view;
    public final Iterator entries;
    public Collection current;

    public MultimapAsMapIterator(MultimapAsMap view) {
        this.view = view;
        this.entries = view.l.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public Object next() {
        Map.Entry entry = (Map.Entry) this.entries.next();
        this.current = (Collection) entry.getValue();
        return this.view.a(entry);
    }

    @Override
    public void remove() {
        if (this.current == null) {
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        this.entries.remove();
        this.view.m.o -= this.current.size();
        this.current.clear();
        this.current = null;
    }
}
