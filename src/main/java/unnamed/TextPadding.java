package unnamed;

/**
 * Runs of spaces for indenting printed markup; PADDING[n] holds n spaces, for n up to 20, so
 * common indents need no new string.
 */
public abstract class TextPadding {
    public static final String[] PADDING = new String[21];

    static {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < PADDING.length; i++) {
            PADDING[i] = spaces.toString();
            spaces.append(' ');
        }
    }
}
