package unnamed;

/** A playlist built from an Xtream account: the M3U text and the server's time zone ("" when unknown). */
public final class PlaylistResult {
    public final String content;
    public final String zone;

    public PlaylistResult(String content, String zone) {
        content.getClass();
        zone.getClass();
        this.content = content;
        this.zone = zone;
    }
}
