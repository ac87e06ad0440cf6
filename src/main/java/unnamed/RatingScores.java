package unnamed;

import java.util.ArrayList;

/**
 * The scores that a detail page shows beside its own rating: Douban's and Rotten Tomatoes' (each
 * blank when unknown). format joins the shown rating and its source with the scores that it does
 * not already show, for example "站点 7.9 · 豆瓣 8.1 · 烂番茄 92%".
 */
public final class RatingScores {
    public final String douban;
    public final String tomato;

    public RatingScores(String douban, String tomato) {
        douban.getClass();
        tomato.getClass();
        this.douban = douban;
        this.tomato = tomato;
    }

    public final String format(String rating, String source) {
        ArrayList<String> parts = new ArrayList<>();
        boolean hasRating = rating != null && !StringUtils2.isBlank(rating);
        if (hasRating) {
            parts.add(source == null || StringUtils2.isBlank(source) ? rating : source + " " + rating);
        }
        // The Douban score is often the shown rating itself; it is not repeated then.
        if (!StringUtils2.isBlank(this.douban) && !(hasRating && this.douban.equals(rating.trim()))) {
            parts.add("豆瓣 " + this.douban);
        }
        if (!StringUtils2.isBlank(this.tomato)) {
            parts.add("烂番茄 " + this.tomato);
        }
        return String.join(" · ", parts);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RatingScores)) {
            return false;
        }
        RatingScores that = (RatingScores) other;
        return this.douban.equals(that.douban) && this.tomato.equals(that.tomato);
    }

    @Override
    public final int hashCode() {
        return this.douban.hashCode() * 31 + this.tomato.hashCode();
    }

    @Override
    public final String toString() {
        return "RatingScores(douban=" + this.douban + ", tomato=" + this.tomato + ")";
    }
}
