package unnamed;

import java.util.Map;

/**
 * A map that refuses every change.
 */
public interface ReadOnlyMap extends Map {
}
