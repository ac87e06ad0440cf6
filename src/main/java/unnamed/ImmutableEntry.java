/*
 * Map entry holding a fixed key and value; setValue always throws, so the value cannot be
 * replaced.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableEntry extends AbstractMapEntry implements Serializable {

    /**
     * Both fields are final and set once; null keys or values are stored as given.
     */
    public final Object key;
    public final Object value;

    public ImmutableEntry(Object key, Object value) {
        super(0);
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    /**
     * @throws UnsupportedOperationException always
     */
    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }
}
