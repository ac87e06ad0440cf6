package unnamed;

import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list that an adapter shows, replaced as a whole: a new list is diffed against the current
 * one off the main thread (DiffTask, with config's item callback and executor) and the changes go
 * to updateCallback. items is null until the first list; readOnlyItems is what the adapter reads.
 * generation counts the submitted lists, so that a diff finishing after a newer submission is
 * dropped. The listeners hear of each list that becomes current.
 */
public final class ListDiffState {
    /** Told of each list that becomes current, after the adapter has been updated. */
    public interface Listener {
        void onCurrentListChanged(List current);
    }

    public final ListUpdateCallback updateCallback;
    public final ChannelViewModel config;
    public final ArrayList listeners = new ArrayList();
    public ArrayList items;
    public List readOnlyItems = Collections.emptyList();
    public int generation;

    public ListDiffState(ListUpdateCallback updateCallback, ChannelViewModel config) {
        this.updateCallback = updateCallback;
        this.config = config;
    }

    public final void onItemsChanged() {
        List current = this.readOnlyItems;
        for (Object listener : this.listeners) {
            ((Listener) listener).onCurrentListChanged(current);
        }
    }
}
