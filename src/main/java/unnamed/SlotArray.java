/*
 * Growable array of slots backed by an AtomicReferenceArray: reads past the end return null, and
 * writes past the end grow the storage.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SlotArray {
    private volatile AtomicReferenceArray<Object> array;

    public SlotArray(int initialSize) {
        this.array = new AtomicReferenceArray<>(initialSize);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int i) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        if (i < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(i);
        }
        return null;
    }

    /**
     * A write within the length sets the element in place; otherwise a larger array is filled with
     * the old elements and the new slot before the volatile field is switched.
     */
    public final void put(int i, Slot slot) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        int length = atomicReferenceArray.length();
        if (i < length) {
            atomicReferenceArray.set(i, slot);
            return;
        }
        // Grow to at least double the current length.
        AtomicReferenceArray atomicReferenceArray2 = new AtomicReferenceArray((i + 1 < length * 2 ? length * 2 : i + 1));
        for (int i2 = 0; i2 < length; i2++) {
            atomicReferenceArray2.set(i2, atomicReferenceArray.get(i2));
        }
        atomicReferenceArray2.set(i, slot);
        this.array = atomicReferenceArray2;
    }
}
