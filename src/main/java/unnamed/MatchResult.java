package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * One match of a pattern in an input, taken from a Matcher right after it matched. next() looks
 * for the following match from where this one ends (one further after an empty match).
 */
public class MatchResult {
    public final Matcher matcher;
    public final CharSequence input;
    public final int start;
    public final int end;
    public final List groupValues;
    public final List groups;

    public MatchResult(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
        this.start = matcher.start();
        this.end = matcher.end();
        final int count = matcher.groupCount() + 1;
        final String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = matcher.group(i);
        }
        // Groups that did not take part in the match are null here and "" in groupValues.
        this.groups = new AbstractList() {
            @Override
            public Object get(int index) {
                return values[index];
            }

            @Override
            public int size() {
                return count;
            }
        };
        this.groupValues = new AbstractList() {
            @Override
            public Object get(int index) {
                String value = values[index];
                return value != null ? value : "";
            }

            @Override
            public int size() {
                return count;
            }
        };
    }

    // The subclasses give back matches of their own kind from next().
    public MatchResult newMatch(Matcher matcher, CharSequence input) {
        return new MatchResult(matcher, input);
    }

    public final IntRange getRange() {
        return new IntRange2(this.start, this.end - 1, 1);
    }

    public final IntRange range() {
        return getRange();
    }

    public final String getValue() {
        return this.input.subSequence(this.start, this.end).toString();
    }

    public final List getGroupValues() {
        return this.groupValues;
    }

    public final List getGroups() {
        return this.groups;
    }

    public final List groups() {
        return this.groups;
    }

    public MatchResult next() {
        int from = this.end + (this.end == this.start ? 1 : 0);
        if (from > this.input.length()) {
            return null;
        }
        Matcher following = this.matcher.pattern().matcher(this.input);
        return following.find(from) ? newMatch(following, this.input) : null;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
