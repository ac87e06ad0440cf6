/*
 * Lets one class back two collection views of an ImmutableIntList, switching behaviour on kind.
 * Copying and iteration for both kinds go through the as-list view, a MapAsList wrapping this
 * view. Membership, hashing, the partial-view flag and size each switch on kind. A kind-0 view
 * gets its size from a kind-1 view that is created lazily and cached on the source, so both views
 * report the same size.
 */
package unnamed;

import java.util.Iterator;

/**
 * Two views over an ImmutableIntList, chosen by kind. Kind 0 holds CountedEntry items with
 * counts. Other kinds delegate membership and size to the list.
 */
public final class MapView extends ImmutableCollection {
    public final byte kind;
    public final ImmutableMultisetBase source;

    public MapView(ImmutableMultisetBase immutableMultisetBase, byte b) {
        this.kind = b;
        this.source = immutableMultisetBase;
    }

    @Override // unnamed.ImmutableCollection
    public final int copyInto(int i, Object[] objArr) {
        return asImmutableList().copyInto(i, objArr);
    }

    @Override
    public final boolean contains(Object obj) {
        byte b = this.kind;
        ImmutableMultisetBase immutableMultisetBase = this.source;
        switch (b) {
            case 0:
                CountedEntry multisetEntry = obj instanceof CountedEntry ? (CountedEntry) obj : null;
                // An entry matches only when its count is positive and equals the source's count
                // for its element. For example, an element stored 3 times matches an entry with
                // count 3 but not one with count 2. Objects that are not CountedEntry never match.
                return multisetEntry != null && multisetEntry.count() > 0 && ((ImmutableIntList) immutableMultisetBase).source.countOf(multisetEntry.element) == multisetEntry.count();
            default:
                return ((ImmutableIntList) immutableMultisetBase).contains(obj);
        }
    }

    @Override // unnamed.ImmutableCollection
    public final boolean isPartialView() {
        // Kind 0 reports a full view, and every other kind reports a partial view.
        switch (this.kind) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    @Override // unnamed.ImmutableCollection
    public final Iterator listIterator2() {
        return asImmutableList().listIterator(0);
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 0:
                // A kind-0 view shares its source's hash code.
                return this.source.hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return listIterator2();
    }

    @Override // unnamed.ImmutableCollection
    public final ImmutableList createAsList() {
        return new MapAsList(this);
    }

    @Override // unnamed.ImmutableCollection
    public final int size() {
        switch (this.kind) {
            case 0:
                ImmutableIntList immutableIntList = (ImmutableIntList) this.source;
                // The cached lazyValue lets later size calls reuse one kind-1 view instead of
                // building a new one each time.
                MapView mapView = immutableIntList.lazyValue;
                if (mapView == null) {
                    mapView = new MapView(immutableIntList, (byte) 1);
                    immutableIntList.lazyValue = mapView;
                }
                return mapView.size();
            default:
                // Size comes from the size field of the source's own backing source.
                return ((ImmutableIntList) this.source).source.size;
        }
    }
}
