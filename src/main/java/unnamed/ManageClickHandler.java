package unnamed;

/** Kind 4 adds the visit of a played selection to the browse history (on the history's thread). */
public final class ManageClickHandler implements Runnable {
    public final PlaybackRecoveryIdentity selection;
    public final MediaEntry entry;
    public final byte kind;

    public ManageClickHandler(PlaybackRecoveryIdentity selection, MediaEntry entry, byte kind) {
        this.selection = selection;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RecentHistory.instance.add(this.entry, this.selection.sourceId);
    }
}
