package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the scroll position of one shelf in HomeFeedView.shelfStates, so a rebound shelf comes
 * back where the user left it.
 */
public final class SectionScrollListener extends RecyclerView.OnScrollListener {
    public final HomeFeedView view;
    public final int sectionId;

    public SectionScrollListener(HomeFeedView view, int sectionId) {
        this.view = view;
        this.sectionId = sectionId;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState == 0 && manager != null) {
            this.view.shelfStates.put(Integer.valueOf(this.sectionId), manager.onSaveInstanceState());
        }
    }
}
