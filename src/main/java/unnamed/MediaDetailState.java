/*
 * Holds a VOD title's entry together with its episode groups. Both are required to be non-null at
 * construction, and equality, hash and text form are all built from the two fields.
 */
package unnamed;

/**
 * A VOD title as its detail API gives it: the entry that lists it and its play lines.
 */
public final class MediaDetailState {
    public final MediaEntry item;
    public final EpisodeGroupList episodeGroupList;

    public MediaDetailState(MediaEntry item, EpisodeGroupList episodeGroupList) {
        // getClass throws NullPointerException on null, so equals and hashCode can use both fields
        // without checking them.
        item.getClass();
        episodeGroupList.getClass();
        this.item = item;
        this.episodeGroupList = episodeGroupList;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaDetailState)) {
            return false;
        }
        MediaDetailState that = (MediaDetailState) other;
        return this.item.equals(that.item) && this.episodeGroupList.equals(that.episodeGroupList);
    }

    @Override
    public final int hashCode() {
        return this.item.hashCode() * 31 + this.episodeGroupList.hashCode();
    }

    @Override
    public final String toString() {
        return "MediaDetailState(item=" + this.item + ", episodeGroupList=" + this.episodeGroupList + ")";
    }
}
