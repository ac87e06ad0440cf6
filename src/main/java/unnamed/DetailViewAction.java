package unnamed;

import android.view.View;

/**
 * Clicks on EpisodeDetailView: 0 the poster opens the artwork viewer, 1 the "no episodes" line
 * opens the title's source page (the page's eighth action, which the field onFavoriteToggle
 * holds), 2 the sort button flips the order.
 */
public final class DetailViewAction implements View.OnClickListener {
    public final EpisodeDetailView view;
    public final byte kind;

    public DetailViewAction(EpisodeDetailView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        switch (this.kind) {
            case 0:
                this.view.openArtwork();
                return;
            case 1:
                this.view.onFavoriteToggle.run();
                return;
            default:
                EpisodeDetailView.toggleOrder(this.view);
        }
    }
}
