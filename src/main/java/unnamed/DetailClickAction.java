package unnamed;

/**
 * The title bar buttons of EpisodeDetailView. Kind 0: query the resolution of every line (again
 * to cancel a running query). Kind 1: back.
 */
public final class DetailClickAction implements Task {
    public final EpisodeDetailView view;
    public final byte kind;

    public DetailClickAction(EpisodeDetailView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Object run() {
        if (this.kind == 0) {
            EpisodeDetailView.startResolve(this.view);
        } else {
            this.view.onBack.run();
        }
        return kotlin.Unit.INSTANCE;
    }
}
