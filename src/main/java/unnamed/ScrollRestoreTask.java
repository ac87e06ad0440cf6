package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Posted when EpisodeDetailView is attached (kind 4): brings the selected episode of the current
 * page into view.
 */
public final class ScrollRestoreTask implements Runnable {
    public final EpisodeDetailView view;
    public final byte kind;

    public ScrollRestoreTask(EpisodeDetailView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        java.util.List episodes = this.view.visibleEpisodes;
        for (int i = 0; i < episodes.size(); i++) {
            if (Intrinsics.areEqual(((Category) episodes.get(i)).url, this.view.selectedEpisode)) {
                RecyclerView list = this.view.episodeList;
                list.scrollToPosition(i);
                return;
            }
        }
    }
}
