/*
 * A heart rating that keeps two flags, whether a rating was given and whether it is hearted, and
 * writes both into a Bundle beside type marker 0.
 */
package unnamed;

import android.os.Bundle;

/**
 * A rating that is either unrated, or rated as hearted or not. Type 0 under Rating.TYPE_KEY.
 */
public final class HeartRating extends Rating {
    public static final String HEART_KEY = Integer.toString(1, 36);
    public static final String HEARTED_KEY = Integer.toString(2, 36);
    public final boolean rated;
    public final boolean hearted;

    /**
     * This is the unrated form; hearted stays false, so all unrated ratings are equal and hash
     * alike.
     */
    public HeartRating() {
        this.rated = false;
        this.hearted = false;
    }

    public HeartRating(boolean hearted) {
        this.rated = true;
        this.hearted = hearted;
    }

    @Override
    public boolean isRated() {
        return this.rated;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(Rating.TYPE_KEY, 0);
        bundle.putBoolean(HEART_KEY, this.rated);
        bundle.putBoolean(HEARTED_KEY, this.hearted);
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof HeartRating && ((HeartRating) obj).rated == this.rated && ((HeartRating) obj).hearted == this.hearted;
    }

    @Override
    public int hashCode() {
        // Each of the four flag pairs hashes to a distinct value from 0 to 3; for example, rated
        // and hearted gives 2 + 1 = 3.
        return (this.rated ? 2 : 0) + (this.hearted ? 1 : 0);
    }
}
