/*
 * Sizes grid cells for two layouts, picked by the byte `mode`. Mode 0 gives a full row to the
 * position just past the last browse item. Any other mode gives the episode range one column each
 * and every other position the episode view's `gridSpan`.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;

public final class SpanSizeLookupAdapter extends GridLayoutManager.SpanSizeLookup {
    public final byte mode;
    public final FrameLayout layout;

    public SpanSizeLookupAdapter(FrameLayout frameLayout, byte b) {
        this.mode = b;
        this.layout = frameLayout;
    }

    @Override
    public final int getSpanSize(int i) {
        FrameLayout frameLayout = this.layout;
        switch (this.mode) {
            case 0:
                BrowseGridLayout browseGridLayout = (BrowseGridLayout) frameLayout;
                // Only the position equal to the item count, one past the last item, fills the
                // row. For example, with 10 items and 3 spans, position 10 gets 3 and positions
                // 0–9 get 1.
                if (i == ((ArrayList) browseGridLayout.browseState.items).size()) {
                    return browseGridLayout.gridLayoutManager.getSpanCount();
                }
                return 1;
            default:
                EpisodeDetailView episodeDetailView = (EpisodeDetailView) frameLayout;
                byte b = episodeDetailView.pageOffset;
                // Positions from `pageOffset` up to `pageOffset` plus the visible count get 1
                // column unless episodes are long. For example, offset 1 with 4 episodes gives
                // positions 1–4 one span, while 0 and 5 onward get `gridSpan`.
                return (i < episodeDetailView.visibleEpisodes.size() + b && b <= i && !EpisodeDetailView.longEpisodesOf(episodeDetailView)) ? 1 : episodeDetailView.gridSpan;
        }
    }
}
