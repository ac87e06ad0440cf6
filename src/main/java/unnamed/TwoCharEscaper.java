/*
 * Reports a character as needing escape exactly when it equals either of the two characters given
 * at construction.
 */
package unnamed;

/**
 * Matches either of two characters.
 */
public final class TwoCharEscaper extends CharEscaper {
    private final char first;
    private final char second;

    public TwoCharEscaper(char first, char second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean needsEscape(char c) {
        return c == this.first || c == this.second;
    }
}
