package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * The empty read-only map. AbstractMap refuses put, so it stays empty.
 */
public final class EmptyStorage extends AbstractMap implements ReadOnlyMap {
    public static final EmptyStorage EMPTY = new EmptyStorage();

    @Override
    public final Set entrySet() {
        return Collections.emptySet();
    }
}
