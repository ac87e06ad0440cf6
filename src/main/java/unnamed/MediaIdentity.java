/*
 * Value class identifying a media item by title, kind and optional season, episode and year. It
 * supplies matching equals, hashCode and toString over all five fields.
 */
package unnamed;

public final class MediaIdentity {
    public final String title;
    public final Integer season;
    public final Integer  episode;
    public final MediaKind kind;
    public final Integer year;

    public MediaIdentity(final String title, final Integer season, final Integer episode, final MediaKind kind, final Integer year) {
        this.title = title;
        this.season = season;
        this.episode = episode;
        this.kind = kind;
        this.year = year;
    }

    public final boolean equals(final java.lang.Object o) {
        if (this != o) {
            if (o instanceof MediaIdentity) {
                final MediaIdentity mediaIdentity = (MediaIdentity) o;
                // title is compared with equals, so it must be non-null. kind is compared by
                // reference, and the three nullable Integers go through Intrinsics.areEqual.
                if (this.title.equals(mediaIdentity.title) && Intrinsics.areEqual(this.season, mediaIdentity.season) && Intrinsics.areEqual(this.episode, mediaIdentity.episode) && this.kind == mediaIdentity.kind && Intrinsics.areEqual(this.year, mediaIdentity.year)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        final int hashCode = this.title.hashCode();
        final Integer season = this.season;
        int hashCode2 = 0;
        int hashCode3;
        if (season == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = season.hashCode();
        }
        final Integer episode = this.episode;
        int hashCode4;
        if (episode == null) {
            hashCode4 = 0;
        }
        else {
            hashCode4 = episode.hashCode();
        }
        // kind.hashCode is called directly, so a null kind throws here.
        final int hashCode5 = this.kind.hashCode();
        final Integer year = this.year;
        if (year != null) {
            hashCode2 = year.hashCode();
        }
        // Each null Integer counts as 0. With title hash h, kind hash k and every Integer null,
        // the result is h times 923521 plus k times 31.
        return (((hashCode * 31 + hashCode3) * 31 + hashCode4) * 31 + hashCode5) * 31 + hashCode2;
    }

    public final String toString() {
        final String title = this.title;
        final Integer season = this.season;
        final Integer episode = this.episode;
        final MediaKind kind = this.kind;
        final Integer year = this.year;
        // The text starts with "Identity(" rather than the class name.
        final StringBuilder sb = new StringBuilder("Identity(title=");
        sb.append(title);
        sb.append(", season=");
        sb.append(season);
        sb.append(", episode=");
        sb.append(episode);
        sb.append(", kind=");
        sb.append(kind);
        sb.append(", year=");
        sb.append(year);
        sb.append(")");
        return sb.toString();
    }
}
