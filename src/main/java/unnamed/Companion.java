package unnamed;

/**
 * Text that goes into a notification. Longer text is cut to 5,120 characters, the most that a
 * notification keeps.
 */
public final class Companion {
    private Companion() {
    }

    public static CharSequence wrap(CharSequence text) {
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }
}
