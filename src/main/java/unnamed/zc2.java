package unnamed;

/**
 * A group of tracks that present the same content in different forms (one language of audio at
 * several bitrates, say): its id, its track type (c) and the formats of its tracks. Groups are
 * compared by identity, as the keys of track selection overrides.
 */
public final class zc2 {
    public final String id;
    public final int c;
    public final Format[] formats;

    public zc2(String id, int type, Format[] formats) {
        this.id = id;
        this.c = type;
        this.formats = formats;
    }
}
