/*
 * Runs DiffUtil over the two snapshots on whichever thread runs this task, with the item checks
 * wrapped so that null rows never reach the differ's item callback. The result is applied later in
 * a block posted to the main looper. That block swaps the differ's lists, then dispatches the row
 * changes, then signals the change.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Works out, off the main thread, how a list differ's rows changed from previous to next (with the
 * differ's item callback), then on the main thread makes next the differ's list and hands the
 * changes to its update callback, unless a newer list was submitted meanwhile (generation).
 */
public final class DiffTask implements Runnable {
    public final ListDiffState differ;
    public final List previous;
    public final ArrayList next;
    /**
     * The differ's generation when this task was created, compared with its current one on the
     * main thread.
     */
    public final int generation;

    public DiffTask(ListDiffState differ, List previous, ArrayList next, int generation) {
        this.differ = differ;
        this.previous = previous;
        this.next = next;
        this.generation = generation;
    }

    @Override
    public final void run() {
        final DiffUtil.ItemCallback items = (DiffUtil.ItemCallback) this.differ.config.diffCallback;
        final List previous = this.previous;
        final ArrayList next = this.next;
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return previous.size();
            }

            @Override
            public int getNewListSize() {
                return next.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                Object oldItem = previous.get(oldPosition);
                Object newItem = next.get(newPosition);
                // Two null rows count as the same item, and a null row never matches a non-null
                // one.
                return oldItem != null && newItem != null ? items.areItemsTheSame(oldItem, newItem) : oldItem == null && newItem == null;
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                Object oldItem = previous.get(oldPosition);
                Object newItem = next.get(newPosition);
                return oldItem != null && newItem != null ? items.areContentsTheSame(oldItem, newItem) : oldItem == null && newItem == null;
            }

            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                Object oldItem = previous.get(oldPosition);
                Object newItem = next.get(newPosition);
                // A null payload asks for a full rebind, so a pair that holds a null row is always
                // rebound fully.
                return oldItem != null && newItem != null ? items.getChangePayload(oldItem, newItem) : null;
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            ListDiffState differ = this.differ;
            if (differ.generation != this.generation) {
                return;
            }
            // The lists are replaced before the updates are dispatched, so any update callback
            // that reads the differ's list already sees next.
            differ.items = next;
            differ.readOnlyItems = Collections.unmodifiableList(next);
            result.dispatchUpdatesTo(differ.updateCallback);
            // Runs last, once the list and the row updates agree.
            differ.onItemsChanged();
        });
    }
}
