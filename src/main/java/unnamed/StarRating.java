/*
 * -1 stands for unrated, and only the one-argument constructor makes it, because the other rejects
 * ratings below zero. toBundle writes the type, the maximum and the rating under short keys.
 */
package unnamed;

import android.os.Bundle;

/**
 * A rating of up to maxStars stars, or unrated (-1). Type 2 under Rating.TYPE_KEY.
 */
public final class StarRating extends Rating {
    /**
     * Integer.toString in base 36 gives "1" and "2" as the keys.
     */
    public static final String MAX_STARS_KEY = Integer.toString(1, 36);
    public static final String RATING_KEY = Integer.toString(2, 36);
    public final int maxStars;
    public final float starRating;

    public StarRating(int maxStars) {
        ControlUtils.checkGuard(maxStars > 0);
        this.maxStars = maxStars;
        this.starRating = -1.0f;
    }

    public StarRating(float starRating, int maxStars) {
        ControlUtils.checkGuard(maxStars > 0);
        // A rating beyond the maximum, or below zero, is rejected.
        ControlUtils.checkGuard(starRating >= 0.0f && starRating <= maxStars);
        this.maxStars = maxStars;
        this.starRating = starRating;
    }

    @Override
    public boolean isRated() {
        // An exact comparison works because unrated is always stored as the literal -1.
        return this.starRating != -1.0f;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(Rating.TYPE_KEY, 2);
        bundle.putInt(MAX_STARS_KEY, this.maxStars);
        bundle.putFloat(RATING_KEY, this.starRating);
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StarRating && ((StarRating) obj).maxStars == this.maxStars && ((StarRating) obj).starRating == this.starRating;
    }

    @Override
    public int hashCode() {
        // This uses the same two fields as equals, with the rating taken as its raw float bits.
        return this.maxStars * 31 + Float.floatToIntBits(this.starRating);
    }
}
