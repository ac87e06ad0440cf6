/*
 * Fans adapter change events out to the observers held in the inherited mObservers list. Each
 * notify method walks that list by index and forwards one callback per observer. A range event
 * whose count is below one reaches no observer. A move is always reported as a single item.
 */
package unnamed;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Notifies observers from last to first. Each observer is a list's own adapter observer, which
 * queues the change for the list's next layout.
 */
public final class AdapterDataObservable extends Observable<RecyclerView.AdapterDataObserver> {
    /**
     * Reads the inherited list directly, so this is true as soon as one observer is registered.
     */
    public final boolean hasObservers() {
        return !this.mObservers.isEmpty();
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // Walking from the highest index down means an observer that unregisters itself during its
        // callback removes an entry already visited, so no remaining observer is skipped.
        for (int i = this.mObservers.size() - 1; i >= 0; i--) {
            RecyclerView.AdapterDataObserver adapterdataobserver = this.mObservers.get(i);
            // A count of zero or less makes the call a no-op for every observer; for example,
            // notifyItemRangeChanged(3, 0, p) reaches nobody.
            if (itemCount < 1) {
                continue;
            }
            adapterdataobserver.onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    public final void notifyItemMoved(int fromPosition, int toPosition) {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) {
            RecyclerView.AdapterDataObserver adapterdataobserver = this.mObservers.get(i);
            // A move to the same position is dropped.
            if (fromPosition == toPosition) {
                continue;
            }
            // The item count is fixed at 1, so notifyItemMoved(2, 5) becomes onItemRangeMoved(2,
            // 5, 1).
            adapterdataobserver.onItemRangeMoved(fromPosition, toPosition, 1);
        }
    }

    /**
     * Has no guard, unlike the range methods, so every registered observer is told that everything
     * changed.
     */
    public final void notifyChanged() {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) {
            this.mObservers.get(i).onChanged();
        }
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) {
            RecyclerView.AdapterDataObserver adapterdataobserver = this.mObservers.get(i);
            if (itemCount < 1) {
                continue;
            }
            adapterdataobserver.onItemRangeInserted(positionStart, itemCount);
        }
    }

    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) {
            RecyclerView.AdapterDataObserver adapterdataobserver = this.mObservers.get(i);
            if (itemCount < 1) {
                continue;
            }
            adapterdataobserver.onItemRangeRemoved(positionStart, itemCount);
        }
    }
}
