/*
 * One shared instance answers false from needsEscape for every character, marking none for
 * escaping.
 */
package unnamed;

/**
 * Matches no character.
 */
public final class NoCharEscaper extends CharEscaper {
    public static final NoCharEscaper INSTANCE = new NoCharEscaper();

    private NoCharEscaper() {
    }

    @Override
    public boolean needsEscape(char c) {
        return false;
    }
}
