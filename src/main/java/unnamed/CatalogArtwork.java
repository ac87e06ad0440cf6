/*
 * Immutable value describing one artwork entry by path, kind and pixel size, with value equality
 * over all four fields, so equal descriptions compare and hash alike.
 */
package unnamed;

public final class CatalogArtwork {
    public final String path;
    public final String kind;
    public final int width;
    public final int height;
    public static final ByteBuffers NO_ARTWORK = new ByteBuffers((byte) 1);

    public CatalogArtwork(int width, int height, String path, String kind) {
        // Fails fast with a NullPointerException when kind is null, before any field is set.
        kind.getClass();
        this.path = path;
        this.kind = kind;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if(o instanceof CatalogArtwork catalogArtwork) {
                if (path.equals(catalogArtwork.path) &&
                        Intrinsics.areEqual(kind, catalogArtwork.kind) &&
                        width == catalogArtwork.width &&
                        height == catalogArtwork.height) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order path, kind, width, height, multiplying by 31 between
        // steps; it stays consistent with equals, which compares the same four fields.
        return (((StringFormat.combineHash(path.hashCode() * 31,
                kind, 31) + width) * 31) + height);
    }

    @Override
    public final String toString() {
        String str = this.path;
        String kind = this.kind;
        return StringFormat.buildPrefix("CatalogArtwork(path=", str, ", kind=", kind, ", width=")
                + this.width + ", height=" + this.height + ")";
    }
}
