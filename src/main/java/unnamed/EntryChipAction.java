package unnamed;

/**
 * A person or tag chip on EpisodeDetailView: hands the entry to the page's onSourceSelected.
 */
public final class EntryChipAction implements Task {
    public final MediaEntry entry;
    public final EpisodeDetailView view;

    public EntryChipAction(MediaEntry entry, EpisodeDetailView view) {
        this.entry = entry;
        this.view = view;
    }

    @Override
    public Object run() {
        Callback2 callback = this.view.onSourceSelected;
        if (callback != null) {
            callback.invoke(this.entry);
        }
        return kotlin.Unit.INSTANCE;
    }
}
