/*
 * Holds a transform matrix plus five ItemSetStore slots, all set by plain field assignment with no
 * copying or merging. Every set starts null until assigned. Fields are paired by storage, not by
 * method name: addAll writes ids and getPending reads them; addPending writes values and getAllIds
 * reads them; removeAll writes keys and getRemoved reads them; restoreAll writes tags and
 * selectedIds reads them; removeKey sets label2 and getKey returns it. Each setter replaces the
 * previous reference outright.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.HashSet;
import java.util.Set;

public abstract class ShapeBase extends AbstractTask implements SvgTransformable, ItemSetStore {
    public HashSet tags = null;
    public String label2 = null;
    public HashSet keys = null;
    public HashSet values = null;
    public HashSet ids = null;
    public Matrix transform;

    @Override // unnamed.ItemSetStore
    public final void addAll(HashSet hashSet) {
        this.ids = hashSet;
    }

    @Override // unnamed.ItemSetStore
    public final void addPending(HashSet hashSet) {
        this.values = hashSet;
    }

    @Override // unnamed.ItemSetStore
    public final Set getAllIds() {
        return this.values;
    }

    @Override // unnamed.ItemSetStore
    public final Set getPending() {
        return this.ids;
    }

    @Override // unnamed.ItemSetStore
    public final String getKey() {
        return this.label2;
    }

    @Override // unnamed.ItemSetStore
    public final Set getRemoved() {
        return this.keys;
    }

    @Override // unnamed.ItemSetStore
    public final void removeAll(HashSet hashSet) {
        this.keys = hashSet;
    }

    @Override // unnamed.ItemSetStore
    public final void removeKey(String key) {
        this.label2 = key;
    }

    @Override // unnamed.ItemSetStore
    public final void restoreAll(HashSet hashSet) {
        this.tags = hashSet;
    }

    @Override // unnamed.ItemSetStore
    public final Set selectedIds() {
        return this.tags;
    }

    @Override
    public final void setTransform(Matrix matrix) {
        this.transform = matrix;
    }
}
