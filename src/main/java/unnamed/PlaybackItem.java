package unnamed;

/**
 * One item that the audio service plays: its title and poster, the stream it plays (line), the
 * key under which its position is saved, the identity that restores it (selection, null for items
 * that cannot be restored), whether it has neighbours to step to, and the source label shown.
 */
public final class PlaybackItem {
    public final String title;
    public final String poster;
    public final StreamSource line;
    public final String key;
    public final PlaybackRecoveryIdentity selection;
    public final boolean hasPrevious;
    public final boolean hasNext;
    public final String sourceLabel;

    public PlaybackItem(String title, String poster, StreamSource line, String key, PlaybackRecoveryIdentity selection, boolean hasPrevious, boolean hasNext, String sourceLabel) {
        this.title = title;
        this.poster = poster;
        this.line = line;
        this.key = key;
        this.selection = selection;
        this.hasPrevious = hasPrevious;
        this.hasNext = hasNext;
        this.sourceLabel = sourceLabel;
    }
}
