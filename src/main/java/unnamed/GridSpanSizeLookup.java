package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends ee0 {
    public final BrowseHomeView adapter;
    public final GridLayoutManager layoutManager;

    public GridSpanSizeLookup(BrowseHomeView browseHomeView, GridLayoutManager gridLayoutManager) {
        super();
        this.adapter = browseHomeView;
        this.layoutManager = gridLayoutManager;
    }

    @Override // unnamed.ee0
    public final int c(int position) {
        BrowseHomeView browseHomeView = this.adapter;
        // The header is at position 0 when headerFirst is set, otherwise at items.size(), just
        // past the last item. It gets layoutManager.getSpanCount() spans; every other cell gets one.
        if ((browseHomeView.headerFirst && position == 0) || (!browseHomeView.headerFirst && position == browseHomeView.items.size())) {
            return this.layoutManager.getSpanCount();
        }
        return 1;
    }
}
