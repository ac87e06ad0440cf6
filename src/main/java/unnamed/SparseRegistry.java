/*
 * Groups fixed row and column counts with five int-keyed SparseArrays (segments, cues, labels,
 * tags and sizes) that start empty. The owner and listener references stay null until assigned
 * from outside.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseRegistry {
    public SsaEventFormat owner;
    public RegistryListener listener;
    public final int rows;
    public final int columns;
    public final SparseArray segments;
    public final SparseArray cues;
    public final SparseArray labels;
    public final SparseArray tags;
    public final SparseArray sizes;

    public SparseRegistry(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.segments = new SparseArray<>();
        this.cues = new SparseArray<>();
        this.labels = new SparseArray<>();
        this.tags = new SparseArray<>();
        this.sizes = new SparseArray<>();
    }
}
