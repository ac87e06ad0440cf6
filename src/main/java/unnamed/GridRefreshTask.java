/*
 * Deferred action for an episode view: mode 0 selects the group at the given index, and any other
 * mode moves to the given page.
 */
package unnamed;

import kotlin.Unit;

public final class GridRefreshTask implements Task {
    public final byte mode;
    public final EpisodeDetailView owner;
    public final int value;

    public GridRefreshTask(EpisodeDetailView episodeDetailView, int i, byte b) {
        this.mode = b;
        this.owner = episodeDetailView;
        this.value = i;
    }

    @Override
    public final Object run() {
        EpisodeDetailView episodeDetailView = this.owner;
        int i = this.value;
        // Mode 0 selects a group; any other mode switches to the given page.
        switch (this.mode) {
            case 0:
                EpisodeDetailView.selectGroup(episodeDetailView, i);
                break;
            default:
                // Moving to the page already shown does nothing, so the page is not laid out
                // again.
                if (episodeDetailView.pageIndex != i) {
                    episodeDetailView.pageIndex = i;
                    episodeDetailView.applyEpisodePage();
                    break;
                }
                break;
        }
        // Returns Kotlin's Unit because the run contract yields an Object.
        return Unit.INSTANCE;
    }
}
