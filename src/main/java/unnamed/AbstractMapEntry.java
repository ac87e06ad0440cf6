package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * Map entry base for entries that compute their key and value: equality, hash and text follow the
 * Map.Entry contract from getKey and getValue, and the entry cannot be written.
 */
public abstract class AbstractMapEntry implements Map.Entry {
    public final int kind;

    public AbstractMapEntry(int kind) {
        this.kind = kind;
    }

    @Override
    public abstract Object getKey();

    @Override
    public abstract Object getValue();

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) other;
        return Objects.equals(getKey(), entry.getKey()) && Objects.equals(getValue(), entry.getValue());
    }

    @Override
    public int hashCode() {
        Object key = getKey();
        Object value = getValue();
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
