package unnamed;

/** The text that a markup printer writes to; the appends return it, so calls can be chained. */
public final class Accumulator {
    public final StringBuilder builder = new StringBuilder();

    public Accumulator appendChar(char c) {
        builder.append(c);
        return this;
    }

    public Accumulator appendText(String text) {
        builder.append(text);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
