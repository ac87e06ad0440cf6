package unnamed;

import java.util.Arrays;

/**
 * A group of tracks that present the same content: the group's name (its id in the session),
 * its track type, its formats, and id, the number of tracks in it.
 */
public final class EntryKey {
    public final String name;
    public final int type;
    public final TrackFormat[] formats;
    public final int id;

    public EntryKey(String name, int type, TrackFormat... formats) {
        this.name = name;
        this.type = type;
        this.formats = formats;
        this.id = formats.length;
    }

    /** The same tracks under another name. */
    public final EntryKey copyWithName(String name) {
        return new EntryKey(name, this.type, this.formats);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof EntryKey)) {
            return false;
        }
        EntryKey other = (EntryKey) obj;
        return this.name.equals(other.name) && this.type == other.type && Arrays.equals(this.formats, other.formats);
    }

    @Override
    public final int hashCode() {
        return (this.name.hashCode() * 31 + this.type) * 31 + Arrays.hashCode(this.formats);
    }
}
