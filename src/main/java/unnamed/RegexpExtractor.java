package unnamed;

import java.util.regex.Matcher;

/**
 * Finds regex matches as RegexMatch results.
 */
public final class RegexpExtractor {
    private RegexpExtractor() {
    }

    /** The first match at or after from, or null when there is none. */
    public static RegexMatch findNext(Matcher matcher, int from, CharSequence input) {
        if (!matcher.find(from)) {
            return null;
        }
        return new RegexMatch(matcher, input);
    }
}
