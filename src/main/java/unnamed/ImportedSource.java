/*
 * Immutable record of a source's id, title, kind and logo, with field-by-field equality, hashing
 * and a readable string form. withLogo builds a copy that differs only in its logo.
 */
package unnamed;

public final class ImportedSource {
    public final String id;
    public final String title;
    public final SourceType kind;
    public final String logo;

    public ImportedSource(String id, String title, SourceType kind, String logo) {
        // getClass() is called only so that a null id or title throws NullPointerException at
        // once; kind and logo are stored without a check.
        id.getClass();
        title.getClass();
        this.id = id;
        this.title = title;
        this.kind = kind;
        this.logo = logo;
    }

    /**
     * Returns a new instance carrying the source's id, title and kind with the given logo; the
     * source object itself is not changed.
     */
    public static ImportedSource withLogo(ImportedSource source, String logo) {
        String id = source.id;
        String title = source.title;
        SourceType kind = source.kind;
        // A null source already fails when its fields are read above; these calls then reject a
        // null field or a null logo before construction.
        source.getClass();
        id.getClass();
        title.getClass();
        kind.getClass();
        logo.getClass();
        return new ImportedSource(id, title, kind, logo);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImportedSource)) {
            return false;
        }
        ImportedSource that = (ImportedSource) other;
        if (!CoreHelpers.a(this.id, that.id)) {
            return false;
        }
        if (!CoreHelpers.a(this.title, that.title)) {
            return false;
        }
        if (this.kind != that.kind) {
            return false;
        }
        return CoreHelpers.a(this.logo, that.logo);
    }

    @Override
    public final int hashCode() {
        // Mixes id, title, kind and logo in that order with a multiplier of 31 between steps; kind
        // and logo are dereferenced directly, so both must be non-null to hash.
        int result = StringFormat.combine(id.hashCode() * 31, title, 31);
        return logo.hashCode() + ((kind.hashCode() + result) * 31);
    }

    @Override
    public final String toString() {
        return StringFormat.startBuilder("ImportedSource(id=", id, ", title=", title, ", kind=").append(kind).append(", logo=").append(logo).append(")").toString();
    }
}
