/*
 * Value holder pairing a module name with a MediaEntry and an optional CatalogTitle. It supplies
 * field-wise equals, hashCode and toString.
 */
package unnamed;

public final class SavedCinemaItem {
    public final String module;
    public final MediaEntry entry;
    public final CatalogTitle title;

    public SavedCinemaItem(final String module, final MediaEntry entry, final CatalogTitle title) {
        // getClass throws NullPointerException for a null module.
        module.getClass();
        this.module = module;
        this.entry = entry;
        this.title = title;
    }

    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof SavedCinemaItem) {
                final SavedCinemaItem savedCinemaItem = (SavedCinemaItem)o;
                // entry is compared with equals, so it must be non-null; title may be null.
                if (Intrinsics.areEqual(this.module, savedCinemaItem.module) && this.entry.equals(savedCinemaItem.entry) && Intrinsics.areEqual(this.title, savedCinemaItem.title)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        final int hashCode = this.module.hashCode();
        final int hashCode2 = this.entry.hashCode();
        final CatalogTitle title = this.title;
        int hashCode3 = 0;
        if (title != null) {
            hashCode3 = title.hashCode();
        }
        // A null title counts as 0, giving module hash times 31 plus entry hash, all times 31.
        return (hashCode * 31 + hashCode2) * 31 + hashCode3;
    }

    public final String toString() {
        return "SavedCinemaItem(module=" + this.module + ", entry=" + this.entry + ", title=" + this.title + ")";
    }
}
