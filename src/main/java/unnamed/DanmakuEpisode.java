/*
 * Value holder pairing an episode id with its title, compared and hashed by both fields.
 */
package unnamed;

public final class DanmakuEpisode {
    public final String id;
    public final String title;

    public DanmakuEpisode(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Two episodes are equal only when id and title both match. Both fields must be non-null,
     * because equals and hashCode call methods on them.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DanmakuEpisode)) {
            return false;
        }
        DanmakuEpisode other = (DanmakuEpisode) obj;
        return this.id.equals(other.id) && this.title.equals(other.title);
    }

    @Override
    public final int hashCode() {
        return (this.id.hashCode() * 31) + this.title.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormat.concat("DanmakuEpisode(id=", this.id, ", title=", this.title, ")");
    }
}
