package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A multimap kept as a map from each key to the list of its values (n), with the number of all
 * values (o). MultimapAsMap views it as a map and hands out the live value lists WrappedList/RandomAccessWrappedList. m() makes the list
 * for a new key; b() empties the multimap; j() is the key set, whose removals drop a key with
 * all of its values.
 */
public class MapBasedMultimap {
    public final transient Map n;
    public transient int o;

    public MapBasedMultimap(Map map) {
        this.n = map;
    }

    public Collection m() {
        return new ArrayList();
    }

    public final void b() {
        for (Object values : this.n.values()) {
            ((Collection) values).clear();
        }
        this.n.clear();
        this.o = 0;
    }

    public final Set j() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                final Iterator entries = MapBasedMultimap.this.n.entrySet().iterator();
                return new Iterator() {
                    Map.Entry current;

                    @Override
                    public boolean hasNext() {
                        return entries.hasNext();
                    }

                    @Override
                    public Object next() {
                        this.current = (Map.Entry) entries.next();
                        return this.current.getKey();
                    }

                    @Override
                    public void remove() {
                        if (this.current == null) {
                            throw new IllegalStateException("no calls to next() since the last call to remove()");
                        }
                        Collection values = (Collection) this.current.getValue();
                        entries.remove();
                        MapBasedMultimap.this.o -= values.size();
                        values.clear();
                        this.current = null;
                    }
                };
            }

            @Override
            public int size() {
                return MapBasedMultimap.this.n.size();
            }

            @Override
            public boolean contains(Object key) {
                return MapBasedMultimap.this.n.containsKey(key);
            }

            @Override
            public boolean remove(Object key) {
                Collection values = (Collection) MapBasedMultimap.this.n.remove(key);
                if (values == null) {
                    return false;
                }
                MapBasedMultimap.this.o -= values.size();
                values.clear();
                return true;
            }
        };
    }
}
