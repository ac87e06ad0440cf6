package unnamed;

import android.view.View;

/**
 * Clicks on a home shelf's heading and status lines. Kind 0 ("more") and 1 (the placeholder's
 * "tap to continue") open the whole section through sectionFallback. Kind 2 (the status line)
 * retries a failed section, browses a section that loaded empty, and otherwise starts the load.
 * Kind 3 (the failure line above a filled shelf) retries the load.
 */
public final class SectionClickListener implements View.OnClickListener {
    public final HomeFeedView view;
    public final int sectionId;
    public final byte kind;

    public SectionClickListener(HomeFeedView view, int sectionId, byte kind) {
        this.view = view;
        this.sectionId = sectionId;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        HomeFeedView view = this.view;
        Integer id = Integer.valueOf(this.sectionId);
        switch (this.kind) {
            case 2:
                if (view.shelfStateMap.containsKey(id)) {
                    view.loadShelf(this.sectionId, true);
                } else if (view.shelfItems.get(id) != null) {
                    openSection();
                } else {
                    view.loadShelf(this.sectionId, false);
                }
                return;
            case 3:
                view.loadShelf(this.sectionId, true);
                return;
            default:
                openSection();
        }
    }

    private void openSection() {
        // Leaving the feed: its loads stop first, as when an entry is opened.
        this.view.cancelLoads();
        this.view.sectionFallback.invoke(Integer.valueOf(this.sectionId));
    }
}
