/*
 * Value holder for a source entry's id, title, url and category list. equals, hashCode and
 * toString use the same four fields, so instances with equal fields match as map keys or set
 * members.
 */
package unnamed;

import java.util.List;

public final class VodSource {
    public final String id;
    public final String title;
    public final String url;
    public final List categories;

    public VodSource(String id, String title, String url, List categories) {
        // title must be non-null; getClass() throws at construction otherwise.
        title.getClass();
        this.id = id;
        this.title = title;
        this.url = url;
        this.categories = categories;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VodSource) {
                VodSource that = (VodSource)other;
                if (this.id.equals(that.id) && Intrinsics.areEqual(this.title, that.title) && this.url.equals(that.url) && this.categories.equals(that.categories)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Each field's hash is folded in with the multiplier 31 before the categories hash is
        // added, covering the same fields that equals compares.
        int hash = StringFormat.mixHash(StringFormat.mixHash(this.id.hashCode() * 31, this.title, 31), this.url, 31);
        return this.categories.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return StringFormat.startBuilder("VodSource(id=", this.id, ", title=", this.title, ", url=").append(this.url)
                .append(", categories=").append(this.categories).append(")").toString();
    }
}
