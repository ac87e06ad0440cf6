/*
 * A MatchResult whose next() stays a RegexMatch. The cast in next() relies on each following match
 * being built through newMatch, which builds RegexMatch instances.
 */
package unnamed;

import java.util.regex.Matcher;

/**
 * A MatchResult whose next() stays a RegexMatch.
 */
public class RegexMatch extends MatchResult {
    public RegexMatch(Matcher matcher, CharSequence input) {
        super(matcher, input);
    }

    @Override
    public RegexMatch newMatch(Matcher matcher, CharSequence input) {
        return new RegexMatch(matcher, input);
    }

    @Override
    public RegexMatch next() {
        return (RegexMatch) super.next();
    }
}
