/*
 * Holds a rating as one float, with -1 for unrated, and writes it to a Bundle whose type entry is
 * 1, so a reader can tell this rating kind from others.
 */
package unnamed;

import android.os.Bundle;

/**
 * A rating given as a value, or unrated (-1). Type 1 under Rating.TYPE_KEY.
 */
public final class ThumbRating extends Rating {
    public static final String THUMB_KEY = Integer.toString(1, 36);
    public final float value;

    public ThumbRating() {
        this.value = -1.0f;
    }

    public ThumbRating(float value) {
        this.value = value;
    }

    @Override
    public boolean isRated() {
        // Only the exact value -1 counts as unrated; 0 or any other value is a rating.
        return this.value != -1.0f;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(Rating.TYPE_KEY, 1);
        bundle.putFloat(THUMB_KEY, this.value);
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another ThumbRating whose value matches under ==.
        return obj instanceof ThumbRating && ((ThumbRating) obj).value == this.value;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.value);
    }
}
