package unnamed;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Notifies observers from last to first.
 */
public final class AdapterDataObservable extends Observable<RecyclerObserver> {
    public final boolean hasObservers() {
        return !this.mObservers.isEmpty();
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) {
            RecyclerObserver adapterdataobserver = this.mObservers.get(i);
            RecyclerView recyclerview = adapterdataobserver.recyclerView;
            // j(null) runs before the empty-range check, so a no-op notification still calls it.
            recyclerview.j(null);
            AdapterUpdateQueue update = recyclerview.n;
            // An empty range is not queued for this observer.
            if (itemCount < 1) {
                continue;
            }
            ((ArrayList) update.pendingUpdates).add(update.obtainUpdateOp(4, positionStart, itemCount, payload));
            // The op value also serves as its bit in updateTypes; the values used here are 1, 2, 4
            // and 8.
            update.updateTypes = (4 | update.updateTypes);
            // Only the op that makes the queue non-empty triggers the processor. Later ops are
            // only added.
            if (((ArrayList) update.pendingUpdates).size() == 1) {
                adapterdataobserver.triggerUpdateProcessor();
            }
        }
    }

    public final void notifyItemMoved(int fromPosition, int toPosition) {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) {
            RecyclerObserver adapterdataobserver = this.mObservers.get(i);
            RecyclerView recyclerview = adapterdataobserver.recyclerView;
            recyclerview.j(null);
            AdapterUpdateQueue update = recyclerview.n;
            // A move to the same position is dropped. For moves the count slot carries toPosition.
            if (fromPosition == toPosition) {
                continue;
            }
            ((ArrayList) update.pendingUpdates).add(update.obtainUpdateOp(8, fromPosition, toPosition, null));
            update.updateTypes = (8 | update.updateTypes);
            if (((ArrayList) update.pendingUpdates).size() == 1) {
                adapterdataobserver.triggerUpdateProcessor();
            }
        }
    }

    public final void notifyChanged() {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) {
            RecyclerObserver adapterdataobserver = this.mObservers.get(i);
            RecyclerView recyclerview = adapterdataobserver.recyclerView;
            recyclerview.j(null);
            recyclerview.p0.structureChanged = true;
            recyclerview.Y(true);
            // Layout is requested directly only when the update queue is empty.
            if (!recyclerview.n.hasPendingUpdates()) {
                recyclerview.requestLayout();
            }
        }
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) {
            RecyclerObserver adapterdataobserver = this.mObservers.get(i);
            RecyclerView recyclerview = adapterdataobserver.recyclerView;
            recyclerview.j(null);
            AdapterUpdateQueue update = recyclerview.n;
            if (itemCount < 1) {
                continue;
            }
            ((ArrayList) update.pendingUpdates).add(update.obtainUpdateOp(1, positionStart, itemCount, null));
            update.updateTypes = (1 | update.updateTypes);
            if (((ArrayList) update.pendingUpdates).size() == 1) {
                adapterdataobserver.triggerUpdateProcessor();
            }
        }
    }

    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = this.mObservers.size() - 1; i >= 0; i--) {
            RecyclerObserver adapterdataobserver = this.mObservers.get(i);
            RecyclerView recyclerview = adapterdataobserver.recyclerView;
            recyclerview.j(null);
            AdapterUpdateQueue update = recyclerview.n;
            if (itemCount < 1) {
                continue;
            }
            ((ArrayList) update.pendingUpdates).add(update.obtainUpdateOp(2, positionStart, itemCount, null));
            update.updateTypes = (2 | update.updateTypes);
            if (((ArrayList) update.pendingUpdates).size() == 1) {
                adapterdataobserver.triggerUpdateProcessor();
            }
        }
    }
}
