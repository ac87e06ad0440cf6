package unnamed;

import java.util.AbstractMap;

/** A map entry that cannot be changed, such as a key with its live value list. */
public final class fl0 extends AbstractMap.SimpleImmutableEntry {
    public fl0(Object key, Object value) {
        super(key, value);
    }
}
