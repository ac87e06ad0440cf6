/*
 * Immutable record of a keyed bitmap, its bounds rectangle and a time, with equality, hashing and
 * toString over all four fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class Snapshot {
    public final String key;
    public final Bitmap bitmap;
    public final Rect bounds;
    public final long time;

    public Snapshot(String key, Bitmap bitmap, Rect rect, long time) {
        this.key = key;
        this.bitmap = bitmap;
        this.bounds = rect;
        this.time = time;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Snapshot)) {
            return false;
        }
        // All four fields must match. Key, bitmap and bounds are compared with their own equals
        // and must be non-null on this side.
        return this.key.equals(((Snapshot) other).key) && this.bitmap.equals(((Snapshot) other).bitmap) && this.bounds.equals(((Snapshot) other).bounds) && this.time == ((Snapshot) other).time;
    }

    public final int hashCode() {
        int hashCode = (this.bounds.hashCode() + ((this.bitmap.hashCode() + (this.key.hashCode() * 31)) * 31)) * 31;
        long time = this.time;
        // Folds the long time into an int by XOR of its high and low 32 bits, as Long.hashCode
        // does.
        return hashCode + ((int) (time ^ (time >>> 32)));
    }

    public final String toString() {
        return "Snapshot(key=" + this.key + ", bitmap=" + this.bitmap + ", bounds=" + this.bounds + ", time=" + this.time + ")";
    }
}
