package unnamed;

import java.util.List;
import java.util.regex.Matcher;

/**
 * A RegexMatch under its short name: a() is the group values, b() the range, c() the matched text
 * and d() the next match.
 */
public final class MatcherMatchResult extends RegexMatch {
    public MatcherMatchResult(Matcher matcher, CharSequence input) {
        super(matcher, input);
    }

    @Override
    public MatcherMatchResult newMatch(Matcher matcher, CharSequence input) {
        return new MatcherMatchResult(matcher, input);
    }

    @Override
    public MatcherMatchResult next() {
        return (MatcherMatchResult) super.next();
    }

    public final List a() {
        return getGroupValues();
    }

    public final IntRange b() {
        return getRange();
    }

    public final String c() {
        return getValue();
    }

    public final MatcherMatchResult d() {
        return next();
    }
}
