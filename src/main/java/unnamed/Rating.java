/*
 * Base for rating values that can be rebuilt from an Android Bundle: fromBundle reads the type
 * stored under TYPE_KEY and builds a HeartRating, ThumbRating, StarRating or FlagsBundle from that
 * type's own keys.
 */
package unnamed;

public abstract class Rating {
    public static final String TYPE_KEY;

    public abstract boolean isRated();

    public abstract android.os.Bundle toBundle();

    static {
        String utilInfo = Util.DEVICE_INFO;
        // Integer.toString(0, 36) gives "0", so the type is stored under the key "0".
        TYPE_KEY = Integer.toString(0, 36);
    }

    public static Rating fromBundle(android.os.Bundle bundle) {
        String typeKey = TYPE_KEY;
        // A bundle without a type gets -1, which matches no case and ends in the unknown-type
        // report.
        int type = bundle.getInt(typeKey, -1);
        if (type == 0) {
            boolean valid;
            String heartKey = HeartRating.HEART_KEY;
            if (bundle.getInt(typeKey, -1) == 0) {
                valid = true;
            } else {
                valid = false;
            }
            ControlUtils.checkGuard(valid);
            // The HEART_KEY flag says whether a hearted value was stored; without it, an unset
            // HeartRating is built.
            if (bundle.getBoolean(HeartRating.HEART_KEY, false)) {
                return new HeartRating(bundle.getBoolean(HeartRating.HEARTED_KEY, false));
            }
            return new HeartRating();
        }
        if (type == 1) {
            boolean valid = false;
            String thumbKey = ThumbRating.THUMB_KEY;
            if (bundle.getInt(typeKey, -1) == 1) {
                valid = true;
            }
            ControlUtils.checkGuard(valid);
            float thumb = bundle.getFloat(ThumbRating.THUMB_KEY, -1f);
            // -1 is the stored marker for no rating, and it leads to the no-argument constructor.
            if (thumb == -1) {
                return new ThumbRating();
            }
            return new ThumbRating(thumb);
        }
        boolean starValid = false;
        if (type == 2) {
            String maxStarsKey = StarRating.MAX_STARS_KEY;
            if (bundle.getInt(typeKey, -1) == 2) {
                starValid = true;
            }
            ControlUtils.checkGuard(starValid);
            // maxStars falls back to 5 when absent, and a rating of -1 gives an unrated StarRating
            // with that maximum.
            int maxStars = bundle.getInt(StarRating.MAX_STARS_KEY, 5);
            float stars = bundle.getFloat(StarRating.RATING_KEY, -1f);
            if (stars == -1) {
                return new StarRating(maxStars);
            }
            return new StarRating(stars, maxStars);
        }
        boolean flagsValid = false;
        if (type == 3) {
            String flagKey = FlagsBundle.hasSettingKey;
            if (bundle.getInt(typeKey, -1) == 3) {
                flagsValid = true;
            }
            ControlUtils.checkGuard(flagsValid);
            if (bundle.getBoolean(FlagsBundle.hasSettingKey, false)) {
                return new FlagsBundle(bundle.getBoolean(FlagsBundle.settingKey, false));
            }
            return new FlagsBundle();
        }
        // Types other than 0 to 3 are reported through Logger2.invalidArgument, and null is
        // returned if that call returns.
        Logger2.invalidArgument(StringFormat.concat("Unknown RatingType: ", type));
        return null;
    }
}
