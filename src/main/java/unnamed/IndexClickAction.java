package unnamed;

/**
 * The line (kind 0) and page-range (kind 1) buttons of EpisodeDetailView: select that line, or
 * show that page of 50 episodes.
 */
public final class IndexClickAction implements Task {
    public final EpisodeDetailView view;
    public final int index;
    public final byte kind;

    public IndexClickAction(EpisodeDetailView view, int index, byte kind) {
        this.view = view;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public Object run() {
        if (this.kind == 0) {
            EpisodeDetailView.selectGroup(this.view, this.index);
        } else if (this.view.pageIndex != this.index) {
            this.view.pageIndex = this.index;
            this.view.applyEpisodePage();
        }
        return kotlin.Unit.INSTANCE;
    }
}
