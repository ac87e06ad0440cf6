package unnamed;

/**
 * The elements of a multiset view as a list: for the entry view (kind 0) the i-th entry with its
 * count, for the element view the i-th distinct element.
 */
public final class MapAsList extends ImmutableList {
    public final MapView view;

    public MapAsList(MapView view) {
        this.view = view;
    }

    @Override
    public Object get(int i) {
        IntArrayBuilder counts = ((ImmutableIntList) this.view.source).source;
        if (this.view.kind == 0) {
            return counts.getEntry(i);
        }
        ControlUtils.checkIndexInRange(i, counts.size);
        return counts.keys[i];
    }

    @Override
    public int size() {
        return this.view.size();
    }

    @Override
    public boolean isPartialView() {
        return true;
    }
}
