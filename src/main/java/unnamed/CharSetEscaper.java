package unnamed;

import java.util.Arrays;

/**
 * Matches any character of a set (three or more characters), or, made from another matcher,
 * exactly the characters that the other one does not match.
 */
public final class CharSetEscaper extends CharEscaper {
    private final char[] chars;
    private final CharEscaper negated;

    public CharSetEscaper(String chars) {
        char[] sorted = chars.toCharArray();
        Arrays.sort(sorted);
        this.chars = sorted;
        this.negated = null;
    }

    public CharSetEscaper(CharEscaper negated) {
        this.chars = null;
        this.negated = negated;
    }

    @Override
    public boolean needsEscape(char c) {
        if (this.negated != null) {
            return !this.negated.needsEscape(c);
        }
        return Arrays.binarySearch(this.chars, c) >= 0;
    }

    @Override
    public CharEscaper escaped() {
        return this.negated != null ? this.negated : super.escaped();
    }
}
