/*
 * Value object that pairs a query with an optional saved scroll state; equality and hashing cover
 * both fields.
 */
package unnamed;

import android.os.Parcelable;

public final class SourceLibraryState {
    public final String query;
    public final Parcelable scrollState;

    public SourceLibraryState(String str, Parcelable parcelable) {
        this.query = str;
        this.scrollState = parcelable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SourceLibraryState)) {
            return false;
        }
        SourceLibraryState sourceLibraryState = (SourceLibraryState) obj;
        return Equality.areEqual(this.query, sourceLibraryState.query) && Equality.areEqual(this.scrollState, sourceLibraryState.scrollState);
    }

    @Override
    public final int hashCode() {
        // query.hashCode() is called directly, so a null query throws NullPointerException here. A
        // null scrollState adds 0, giving hash = 31 × query hash + scroll hash.
        int hashCode = this.query.hashCode() * 31;
        Parcelable parcelable = this.scrollState;
        return hashCode + (parcelable == null ? 0 : parcelable.hashCode());
    }

    @Override
    public final String toString() {
        return "SourceLibraryState(query=" + this.query + ", scrollState=" + this.scrollState + ")";
    }
}
