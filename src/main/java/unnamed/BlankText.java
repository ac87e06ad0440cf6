package unnamed;

/**
 * Blank check. Kept rather than Kotlin's isNullOrBlank: this one goes by Character.isWhitespace, so
 * no-break spaces (U+00A0, U+2007, U+202F) count as text here but as blank for Kotlin.
 */
public final class BlankText {
    private BlankText() {
    }

    /** True for null, empty and whitespace-only text. */
    public static boolean isNullOrBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
