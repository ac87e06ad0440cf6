/*
 * Pairs a Cookie with an untilMillis time, with value equality over both and a hash made of the
 * cookie's hash times 31 plus the folded time.
 */
package unnamed;

public final class SavedCookie {
    public final Cookie cookie;
    public final long untilMillis;

    public SavedCookie(Cookie cookie, long untilMillis) {
        this.cookie = cookie;
        this.untilMillis = untilMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SavedCookie)) {
                return false;
            }
            SavedCookie that = (SavedCookie) other;
            if (!this.cookie.equals(that.cookie) || this.untilMillis != that.untilMillis) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.cookie.hashCode() * 31;
        long until = this.untilMillis;
        // XOR of the high and low halves folds the long to an int: untilMillis 2^32+5 gives
        // (2^32+5)^1, which casts to 4.
        return result + (int) (until ^ (until >>> 32));
    }

    @Override
    public final String toString() {
        return "Saved(cookie=" + this.cookie + ", until=" + this.untilMillis + ")";
    }
}
