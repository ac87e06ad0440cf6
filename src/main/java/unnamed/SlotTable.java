package unnamed;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The view pool that the result rows of a search share, with a cap on the views that it keeps for
 * each view type.
 */
public final class SlotTable extends RecyclerView.RecycledViewPool {
    public final SparseArray<SlotEntry> slots = new SparseArray<>();
    public int version = 0;
    public final Set trackedRefs = Collections.newSetFromMap(new IdentityHashMap());

    /**
     * Creates and stores an empty entry on first access, so this never returns null.
     */
    public final SlotEntry slotFor(int index) {
        SlotEntry entry = slots.get(index);
        if (entry == null) {
            entry = new SlotEntry();
            slots.put(index, entry);
        }
        return entry;
    }

    // Sets the slot's limit and drops items beyond it
    public final void trimSlot(int index, int limit) {
        SlotEntry entry = slotFor(index);
        // Stored as a byte, so limits over 127 wrap negative, e.g. 200 becomes -56.
        entry.limit = (byte) limit;
        // The pool that the lists really draw from keeps the same cap.
        setMaxRecycledViews(index, limit);
        ArrayList items = entry.items;
        while (items.size() > limit) {
            items.remove(items.size() - 1);
        }
    }
}
