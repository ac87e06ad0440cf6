/*
 * Value that describes a video found on a page by its URL, the page, whether an element backs it,
 * its duration and its ready state. Equality and hashing use all five fields.
 */
package unnamed;

public final class VideoCandidate {
    public final String url;
    public final String page;
    public final boolean hasElement;
    public final double duration;
    public final int readyState;

    public VideoCandidate(String url, String page, boolean hasElement, double duration, int readyState) {
        this.url = url;
        this.page = page;
        this.hasElement = hasElement;
        this.duration = duration;
        this.readyState = readyState;
    }

    @Override
    public final String toString() {
        return "Candidate(url=" +
                this.url +
                ", page=" +
                this.page +
                ", element=" +
                this.hasElement +
                ", duration=" +
                this.duration +
                ", readyState=" +
                this.readyState +
                ")";
    }

    public final int hashCode() {
        // The url hash times 31 is combined with page through StringFormat.hashStep. hasElement
        // adds 1231 for true or 1237 for false, as Boolean.hashCode does, and duration's bits are
        // folded as Double.hashCode does.
        int c = StringFormat.hashStep(this.url.hashCode() * 31, this.page, 31) + (this.hasElement ? 1231 : 1237);
        long doubleToLongBits = Double.doubleToLongBits(this.duration);
        int i = (int) (doubleToLongBits ^ (doubleToLongBits >>> 32));
        return ((c * 31) + i) * 31 + this.readyState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VideoCandidate) {
                VideoCandidate pageVideoCandidate = (VideoCandidate) obj;
                if (this.url.equals(pageVideoCandidate.url) && this.page.equals(pageVideoCandidate.page) && this.hasElement == pageVideoCandidate.hasElement) {
                    // Double.compare is used instead of ==, so NaN durations equal each other and
                    // 0.0 differs from -0.0, in line with the doubleToLongBits hash.
                    return Double.compare(this.duration, pageVideoCandidate.duration) == 0 && this.readyState == pageVideoCandidate.readyState;
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
