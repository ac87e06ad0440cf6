package unnamed;

import java.util.List;
import java.util.regex.Matcher;

/**
 * A RegexMatch under its short name: a() is the group values, b() the range, c() the matched text
 * and d() the next match.
 */
public final class ez0 extends RegexMatch {
    public ez0(Matcher matcher, CharSequence input) {
        super(matcher, input);
    }

    @Override
    public ez0 newMatch(Matcher matcher, CharSequence input) {
        return new ez0(matcher, input);
    }

    @Override
    public ez0 next() {
        return (ez0) super.next();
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

    public final ez0 d() {
        return next();
    }
}
