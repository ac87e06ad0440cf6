package unnamed;

import java.util.regex.Pattern;

/**
 * Makes an exception message fit for the download list: the exception class names that wrapped
 * errors put in front ("java.io.IOException: ...") are dropped and line breaks and runs of white
 * space become one space.
 */
public final class MessageCleaner {
    public static final MessageCleaner INSTANCE = new MessageCleaner();
    private static final Pattern CLASS_PREFIX = Pattern.compile("^(?:[a-z][\\w$]*\\.)+[A-Z][\\w$]*(?:Exception|Error)\\s*:\\s*");
    private static final Pattern SPACES = Pattern.compile("\\s+");

    public static String clean(String message) {
        String text = SPACES.matcher(message).replaceAll(" ").trim();
        String previous;
        do {
            previous = text;
            text = CLASS_PREFIX.matcher(text).replaceFirst("");
        } while (!text.equals(previous));
        return text;
    }
}
