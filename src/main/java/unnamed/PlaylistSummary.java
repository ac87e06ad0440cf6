package unnamed;

/**
 * What an imported M3U playlist holds, for the import panel to show: its title (null when it names
 * none), its channel count, how many of those names are distinct, and how many entries were skipped.
 */
public final class PlaylistSummary {
    public final String title;
    public final int count;
    public final int distinctCount;
    public final int skipped;

    public PlaylistSummary(String title, int count, int distinctCount, int skipped) {
        this.title = title;
        this.count = count;
        this.distinctCount = distinctCount;
        this.skipped = skipped;
    }

    @Override
    public String toString() {
        return "PlaylistSummary(title=" + title + ", count=" + count + ", distinctCount=" + distinctCount + ", skipped=" + skipped + ')';
    }
}
