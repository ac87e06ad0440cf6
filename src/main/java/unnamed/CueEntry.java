package unnamed;

/**
 * One entry of a TimedCueList rule set: the span it covers, whose start orders the entries, and
 * the text it prints as.
 */
public final class CueEntry {
    public final Span span;
    public final String text;

    public CueEntry(long start, long end, String text) {
        this.span = new Span(start, end);
        this.text = text;
    }

    @Override
    public final String toString() {
        return this.text;
    }

    /** From start (inclusive) to end (exclusive). */
    public static final class Span {
        public final long start;
        public final long end;

        public Span(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }
}
