/*
 * Holds one catalogue title as an immutable record: ids, text, artwork paths, release date,
 * rating, and detail lists such as seasons, people and recommendations. The long constructor sets
 * every field. The short one builds a listing-level entry with empty detail fields, and
 * withBackdrop copies a record with a new backdrop. toMetadata turns the record into a MediaEntry
 * with an id, a subtitle and a tmdb URI. equals, hashCode and toString each cover all nineteen
 * fields, so two records are equal only when every field matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CatalogTitle {
    public static final ByteBuffers FACTORY = new ByteBuffers((byte) 2);
    public final long titleId;
    public final String mediaType;
    public final String title;
    public final String overview;
    public final String posterPath;
    public final String backdropPath;
    public final String releaseDate;
    public final double rating;
    public final String genres;
    public final List seasons;
    public final String originalTitle;
    public final String tagline;
    public final int runtime;
    public final String status;
    public final String countries;
    public final List people;
    public final List recommendations;
    public final String logoPath;
    public final FilmRatingIds ratingIds;

    /**
     * Stores each argument as given, with no null or range checks. The lists are kept by
     * reference, so a caller that later mutates one also changes this record's equality and hash.
     */
    public CatalogTitle(long titleId, String mediaType, String title, String overview, String posterPath, String backdropPath, String releaseDate, double rating, String genres, List seasons, String originalTitle, String tagline, int runtime, String status, String countries, List people, List recommendations, String logoPath, FilmRatingIds ratingIds) {
        this.titleId = titleId;
        this.mediaType = mediaType;
        this.title = title;
        this.overview = overview;
        this.posterPath = posterPath;
        this.backdropPath = backdropPath;
        this.releaseDate = releaseDate;
        this.rating = rating;
        this.genres = genres;
        this.seasons = seasons;
        this.originalTitle = originalTitle;
        this.tagline = tagline;
        this.runtime = runtime;
        this.status = status;
        this.countries = countries;
        this.people = people;
        this.recommendations = recommendations;
        this.logoPath = logoPath;
        this.ratingIds = ratingIds;
    }

    /**
     * Builds a listing-level entry. Backdrop, originalTitle, tagline, status, countries and logo
     * become empty strings, runtime becomes 0, and seasons, people and recommendations become the
     * shared EmptyList.j. When bit 0x100 of flags is set, the genres argument is dropped: flags
     * 0x100 gives genres "", while flags 0 keeps the given genres.
     */
    public CatalogTitle(long titleId, String mediaType, String title, String overview, String posterPath, String releaseDate, double rating, String genres, int flags) {
        this(titleId,
                mediaType,
                title,
                overview,
                posterPath,
                "",
                releaseDate,
                rating,
                (flags & 0x100) != 0 ? "" : genres,
                EmptyList.j,
                "",
                "",
                0,
                "",
                "",
                EmptyList.j,
                EmptyList.j,
                "",
                new FilmRatingIds(null, null, null, 0L, null, 31));
    }

    /**
     * Returns a new record that matches the given one except for backdropPath. The original is
     * left unchanged, and both records share the same list objects.
     */
    public static CatalogTitle withBackdrop(CatalogTitle catalogTitle, String backdropPath) {
        return new CatalogTitle(catalogTitle.titleId,
                catalogTitle.mediaType,
                catalogTitle.title,
                catalogTitle.overview,
                catalogTitle.posterPath,
                backdropPath,
                catalogTitle.releaseDate,
                catalogTitle.rating,
                catalogTitle.genres,
                catalogTitle.seasons,
                catalogTitle.originalTitle,
                catalogTitle.tagline,
                catalogTitle.runtime,
                catalogTitle.status,
                catalogTitle.countries,
                catalogTitle.people,
                catalogTitle.recommendations,
                catalogTitle.logoPath,
                catalogTitle.ratingIds);
    }

    public final MediaEntry toMetadata() {
        String baseId = mediaType + ":" + titleId;
        String baseText = "tmdb-" + mediaType;
        String year = StringUtils2.take(releaseDate, 4);
        // Only a mediaType exactly equal to "tv" gets the first label; any other value, null
        // included, gets the second.
        String typeText = Equality.areEqual(mediaType, "tv") ? "\u5267\u96c6" : "\u7535\u5F71";
        // A rating of zero, below zero or NaN fails the > 0.0 test and gives an empty string,
        // which the filter below drops. Locale.ROOT keeps a dot as the decimal separator on any
        // device, so 7.25 is formatted as "7.3" after the fixed prefix.
        String ratingText = rating > 0.0 ? String.format(Locale.ROOT, "\u2605 %.1f", rating) : "";
        Iterable parts = CollectionUtils.listOf(new String[] { year, typeText, ratingText });
        // Blank parts are left out of the subtitle.
        ArrayList nonBlankParts = new ArrayList<>();
        // Parts keep their order of year, type label, rating. For example, with rating 0.0 the
        // rating part is blank, so only the year and the type label reach the subtitle.
        for (Object part : parts) {
            if (!StringUtils2.isBlank((String) part)) {
                nonBlankParts.add(part);
            }
        }
        String subtitle = CollectionUtils.joinToString(nonBlankParts, " \u00B7 ", null, null, null, 62);
        String uri = "tmdb://" + mediaType + "/" + titleId;

        return new MediaEntry(baseId, baseText, title, subtitle, uri, posterPath, null, null, false, 523776);
    }

    /**
     * Compares fields in declaration order and returns at the first difference. Strings, lists and
     * ratingIds go through Equality.areEqual, so matching nulls count as equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CatalogTitle)) {
            return false;
        }
        CatalogTitle other = (CatalogTitle) o;
        if (titleId != other.titleId) {
            return false;
        }
        if (!Equality.areEqual(mediaType, other.mediaType)) {
            return false;
        }
        if (!Equality.areEqual(title, other.title)) {
            return false;
        }
        if (!Equality.areEqual(overview, other.overview)) {
            return false;
        }
        if (!Equality.areEqual(posterPath, other.posterPath)) {
            return false;
        }
        if (!Equality.areEqual(backdropPath, other.backdropPath)) {
            return false;
        }
        if (!Equality.areEqual(releaseDate, other.releaseDate)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // the doubleToLongBits hashing below, so equal records always hash alike.
        if (Double.compare(rating, other.rating) != 0) {
            return false;
        }
        if (!Equality.areEqual(genres, other.genres)) {
            return false;
        }
        if (!Equality.areEqual(seasons, other.seasons)) {
            return false;
        }
        if (!Equality.areEqual(originalTitle, other.originalTitle)) {
            return false;
        }
        if (!Equality.areEqual(tagline, other.tagline)) {
            return false;
        }
        if (runtime != other.runtime) {
            return false;
        }
        if (!Equality.areEqual(status, other.status)) {
            return false;
        }
        if (!Equality.areEqual(countries, other.countries)) {
            return false;
        }
        if (!Equality.areEqual(people, other.people)) {
            return false;
        }
        if (!Equality.areEqual(recommendations, other.recommendations)) {
            return false;
        }
        if (!Equality.areEqual(logoPath, other.logoPath)) {
            return false;
        }
        if (!Equality.areEqual(ratingIds, other.ratingIds)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the same fields as equals, in the same order, with multiplier 31. titleId contributes
     * its high and low 32-bit halves XORed, as Long.hashCode does.
     */
    @Override
    public final int hashCode() {
        long titleId = this.titleId;
        int result = StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(StringFormat.combineHash(
                StringFormat.combineHash(StringFormat.combineHash((int) (titleId ^ titleId >>> 32) * 31, mediaType, 31),
                        title, 31), overview, 31), posterPath, 31), backdropPath, 31), releaseDate, 31);
        // The rating is hashed through its raw long bits and folded the same way as titleId, which
        // keeps hashing consistent with Double.compare in equals.
        long ratingBits = Double.doubleToLongBits(rating);
        int result1 = StringFormat.combineHash(StringFormat.combineListHash(StringFormat.combineListHash(
                StringFormat.combineHash(StringFormat.combineHash((StringFormat.combineHash(StringFormat.combineHash(
                        StringFormat.combineListHash(StringFormat.combineHash((result
                                + (int) (ratingBits ^ ratingBits >>> 32)) * 31, genres, 31), 31, seasons),
                        originalTitle, 31), tagline, 31) + runtime) * 31, status, 31), countries, 31),
                31, people), 31, recommendations), logoPath, 31);
        // ratingIds is added last, without the 31 multiplier that every earlier field gets.
        return ratingIds.hashCode() + result1;
    }

    /**
     * Prints every field in declaration order. Some labels differ from the field names (id,
     * poster, backdrop, date, logo), and lists print through their own toString.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("CatalogTitle(id=");
        builder.append(titleId);
        builder.append(", mediaType=");
        builder.append(mediaType);
        StringFormat.appendFields(builder, ", title=", title, ", overview=", overview);
        StringFormat.appendFields(builder, ", poster=", posterPath, ", backdrop=", backdropPath);
        builder.append(", date=");
        builder.append(releaseDate);
        builder.append(", rating=");
        builder.append(rating);
        builder.append(", genres=");
        builder.append(genres);
        builder.append(", seasons=");
        builder.append(seasons);
        builder.append(", originalTitle=");
        builder.append(originalTitle);
        builder.append(", tagline=");
        builder.append(tagline);
        builder.append(", runtime=");
        builder.append(runtime);
        StringFormat.appendFields(builder, ", status=", status, ", countries=", countries);
        return builder.append(", people=").append(people).append(", recommendations=").append(recommendations)
                .append(", logo=").append(logoPath).append(", ratingIds=").append(ratingIds).append(")").toString();
    }
}
