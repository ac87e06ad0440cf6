/*
 * Each element is the value of one entry from the view's entry set, read from the view as it
 * iterates rather than from a copy.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

/** The values of a multimap's key-to-values view (MultimapAsMap): one live value list per key. */
public final class MultimapAsMapValues extends AbstractCollection {
    public final MultimapAsMap view;

    public MultimapAsMapValues(MultimapAsMap view) {
        this.view = view;
    }

    @Override
    public Iterator iterator() {
        final Iterator entries = this.view.entrySet().iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Object next() {
                return ((Map.Entry) entries.next()).getValue();
            }

            @Override
            public void remove() {
                // Removal is left to the entry-set iterator that supplied the last value.
                entries.remove();
            }
        };
    }

    @Override
    public int size() {
        // There is one value per entry, so the count is simply the view's size.
        return this.view.size();
    }
}
