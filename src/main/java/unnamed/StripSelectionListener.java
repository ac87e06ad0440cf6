package unnamed;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps where the user left a section's poster strip: once the strip comes to rest, its layout
 * state is saved under the section's id, the key that the next bind of the section restores.
 */
public final class StripSelectionListener extends RecyclerView.OnScrollListener {
    public final PosterStripView strip;
    public final BrowseHomeView view;
    public final ActionTarget section;

    public StripSelectionListener(PosterStripView strip, BrowseHomeView view, ActionTarget section) {
        this.strip = strip;
        this.view = view;
        this.section = section;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 0 is SCROLL_STATE_IDLE.
        if (newState != 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = this.strip.getLayoutManager();
        if (layoutManager != null) {
            Parcelable state = layoutManager.onSaveInstanceState();
            this.view.getSavedStates().put(this.section.id, state);
        }
    }
}
