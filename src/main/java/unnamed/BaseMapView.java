package unnamed;

import java.util.Map;

/**
 * A multimap seen through its map from each key to that key's values; size counts the values.
 */
public abstract class BaseMapView {
    public final ReadOnlyMap map;
    public final int size;

    public BaseMapView(ReadOnlyMap map, int size) {
        this.map = map;
        this.size = size;
    }

    public abstract Map asMap();

    public abstract ReadOnlyMap getBackingMap();
}
