package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled regular expression with the operations that the parsers use (Kotlin's Regex): find
 * gives the first match or null, findAll the lazy sequence of matches, clean and normalize drop
 * every match.
 */
public final class IconUrlCodec {
    public final Pattern pattern;

    public IconUrlCodec(String regex) {
        this(regex, 0);
    }

    public IconUrlCodec(String regex, int flags) {
        this.pattern = Pattern.compile(regex, flags);
    }

    public static MatchResult find(IconUrlCodec codec, CharSequence input) {
        Matcher matcher = codec.pattern.matcher(input);
        // A MatcherMatchResult, the fullest of the match classes, since callers read matches through it.
        return matcher.find(0) ? new MatcherMatchResult(matcher, input) : null;
    }

    /** Each match is found from the end of the one before, as MatchResult.next does. */
    public static FileWalk findAll(IconUrlCodec codec, CharSequence input) {
        return new FileWalk((Task) () -> find(codec, input), (Callback2) match -> ((MatchResult) match).next());
    }

    /** True when the whole input matches. */
    public final boolean matches(CharSequence input) {
        return this.pattern.matcher(input).matches();
    }

    public final String clean(String input) {
        return this.pattern.matcher(input).replaceAll("");
    }

    public final String normalize(CharSequence input) {
        return this.pattern.matcher(input).replaceAll("");
    }

    @Override
    public final String toString() {
        return this.pattern.toString();
    }
}
