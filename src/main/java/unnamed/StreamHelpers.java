package unnamed;

import java.util.Collection;
import java.util.Iterator;

/** String helpers of the markup tree and its selectors. */
public final class StreamHelpers {
    private StreamHelpers() {
    }

    /** The items' strings with sep between them. */
    public static String join(String sep, Collection items) {
        StringBuilder sb = new StringBuilder();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(sep);
            }
        }
        return sb.toString();
    }

    /** Markup white space: space, tab, line feed, form feed and carriage return. */
    public static boolean isWhitespace(int c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\f' || c == '\r';
    }

    /** Whether the text is null, empty or only markup white space. */
    public static boolean isBlank(String text) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if (!isWhitespace(c)) {
                return false;
            }
            i += Character.charCount(c);
        }
        return true;
    }
}
