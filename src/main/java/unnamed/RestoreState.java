package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One saved scroll position that a RestorePositionTask puts back: saved holds the mode (1 for a
 * list's item position, else a plain scroll) and two coordinates (item and offset, or x and y).
 * Once its view is found, the list, the scroll listener watching it and the browse screen that
 * owns it are kept here with the screen's restore generation, and the controller decides each
 * step.
 */
public final class RestoreState {
    public final int[] saved;
    public final LookaheadController controller = new LookaheadController();
    public BrowseScreen screen;
    public RecyclerView recyclerView;
    public ScrollListener2 scrollListener;
    public int generation;

    public RestoreState(int[] saved) {
        this.saved = saved;
    }
}
