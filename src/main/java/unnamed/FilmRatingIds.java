/*
 * Holds five identifiers for one title (three strings, a long and a type string) as an immutable
 * value compared field by field. The bitmask constructor replaces chosen arguments with empty
 * strings or zero, then delegates to the main constructor.
 */
package unnamed;

public final class FilmRatingIds {
    public final String tomatoes;
    public final String wikidata;
    public final String imdb;
    public final long tmdb;
    public final String type;

    public FilmRatingIds(String tomatoes, String wikidata, String imdb, String type, long tmdb) {
        this.tomatoes = tomatoes;
        this.wikidata = wikidata;
        this.imdb = imdb;
        this.tmdb = tmdb;
        this.type = type;
    }

    // Set bits of i select which arguments fall back to their defaults
    public FilmRatingIds(String tomatoes, String wikidata, String imdb, long tmdb, String type, int i) {
        // Bit 1 empties tomatoes, 2 wikidata and 4 imdb, bit 8 sets tmdb to 0, and 16 empties
        // type; for example, i = 9 keeps wikidata, imdb and type but yields an empty tomatoes and
        // tmdb 0.
        this((i & 1) != 0 ? "" : tomatoes, (i & 2) != 0 ? "" : wikidata, (i & 4) != 0 ? "" : imdb, (i & 16) != 0 ? "" : type, (i & 8) != 0 ? 0L : tmdb);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilmRatingIds)) {
            return false;
        }
        FilmRatingIds filmRatingIds = (FilmRatingIds) obj;
        if (!java.util.Objects.equals(this.tomatoes, filmRatingIds.tomatoes)) {
            return false;
        }
        if (!java.util.Objects.equals(this.wikidata, filmRatingIds.wikidata)) {
            return false;
        }
        if (!java.util.Objects.equals(this.imdb, filmRatingIds.imdb)) {
            return false;
        }
        if (this.tmdb != filmRatingIds.tmdb) {
            return false;
        }
        return java.util.Objects.equals(this.type, filmRatingIds.type);
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31; each string's hashCode
        // is called directly, so all four string fields must be non-null here even though equals
        // accepts nulls.
        return this.type.hashCode() + ((Long.hashCode(this.tmdb) + ((this.imdb.hashCode() + ((this.wikidata.hashCode() + (this.tomatoes.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        return "FilmRatingIds(tomatoes=" + this.tomatoes + ", wikidata=" + this.wikidata + ", imdb=" + this.imdb + ", tmdb=" + this.tmdb + ", type=" + this.type + ')';
    }
}
