package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One prefetch job of a list: the list it is for (view), whether it must be done in this frame
 * (ready), how fast that list scrolls (priority) and how far the item is from the visible edge
 * (order). KeyedComparator mode 5 sorts them.
 */
public final class PrefetchItem {
    public RecyclerView view;
    public boolean ready;
    public int priority;
    public int order;
    public int position;
}
