package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final BrowseHomeView adapter;
    public final GridLayoutManager layoutManager;

    public GridSpanSizeLookup(BrowseHomeView browseHomeView, GridLayoutManager gridLayoutManager) {
        super();
        this.adapter = browseHomeView;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        BrowseHomeView browseHomeView = this.adapter;
        // The header is at position 0 in the immersive home, otherwise the footer is at
        // items.size(), just past the last item. It gets layoutManager.getSpanCount() spans; every other cell gets one.
        if ((browseHomeView.getImmersiveAudioBrowse() && position == 0) || (!browseHomeView.getImmersiveAudioBrowse() && position == browseHomeView.getItems().size())) {
            return this.layoutManager.getSpanCount();
        }
        return 1;
    }
}
