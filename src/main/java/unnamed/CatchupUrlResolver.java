/*
 * Expands one matched placeholder of a catchup URL template into its replacement text, using the
 * programme's start and end times, a current-time reading and a duration held in the fields. The
 * callback receives a regex MatchResult, splits group 1 at the first colon into a token name and
 * an optional format pattern, and picks a time source for that token. Any token that yields no
 * text is replaced by an empty string and sets the shared BooleanRef to false; this class never
 * sets it back to true.
 */
package unnamed;

import java.net.URLEncoder;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class CatchupUrlResolver implements Callback {

    public final TimeTokenFormatter timeFormatter;

    public final long startTime;

    public final long endTime;

    /**
     * Unlike startTime and endTime, which are used as epoch seconds, this value is in
     * milliseconds, so the current-time and offset branches divide it by 1000 first.
     */
    public final long nowMillis;

    public final long duration;

    public final Episode programInfo;

    public final Ref.BooleanRef resultState;

    public CatchupUrlResolver(TimeTokenFormatter timeFormatter, long startTime, long endTime, long nowMillis, long duration, Episode programInfo, Ref.BooleanRef resultState) {
        this.timeFormatter = timeFormatter;
        this.startTime = startTime;
        this.endTime = endTime;
        this.nowMillis = nowMillis;
        this.duration = duration;
        this.programInfo = programInfo;
        this.resultState = resultState;
    }

    // Expands one placeholder of a catchup URL template; an unknown or empty placeholder clears the flag.
    @Override
    public final Object invoke(Object receiver) {
        try {
            MatchResult match = (MatchResult) receiver;
            String placeholder = (String) match.getGroupValues().get(1);
            // For "start:yyyyMMdd" the spec is "start" and the pattern "yyyyMMdd"; for a bare "Y"
            // with no colon the spec is the whole placeholder and the pattern is empty.
            String spec = StringsKt.substringBefore(placeholder, ':', placeholder);
            String pattern = StringsKt.substringAfter(placeholder, ':', "");
            String result;
            switch (spec) {
                case "Y":
                case "m":
                case "M":
                case "d":
                case "H":
                case "S": {
                    // Single-letter tokens pass their own letter to the formatter as the pattern
                    // and ignore any text after a colon.
                    long epochSeconds = this.startTime;
                    result = this.timeFormatter.format(epochSeconds, spec);
                    break;
                }
                case "utc":
                case "start": {
                    long epochSeconds = this.startTime;
                    result = this.timeFormatter.format(epochSeconds, pattern);
                    break;
                }
                case "lutc":
                case "now":
                case "timestamp": {
                    long epochSeconds = this.nowMillis / (long) 1000;
                    result = this.timeFormatter.format(epochSeconds, pattern);
                    break;
                }
                case "end":
                case "utcend": {
                    long epochSeconds = this.endTime;
                    result = this.timeFormatter.format(epochSeconds, pattern);
                    break;
                }
                case "duration": {
                    long seconds = this.duration;
                    result = TimeTokenFormatter.formatDuration(seconds, pattern);
                    break;
                }
                case "offset": {
                    // Elapsed seconds since the programme start: with nowMillis 1,000,500,000 and
                    // startTime 1,000,000, integer division gives 1,000,500, so the offset is 500
                    // seconds.
                    long durationSeconds = this.nowMillis / (long) 1000 - this.startTime;
                    result = TimeTokenFormatter.formatDuration(durationSeconds, pattern);
                    break;
                }
                case "catchup-id": {
                    String eventId = this.programInfo.catchupId;
                    // A blank id counts as absent, so it takes the null path below and clears the
                    // flag.
                    if (BlankText.isNullOrBlank(eventId)) {
                        eventId = null;
                    }

                    // URLEncoder encodes spaces as "+" in form style; swapping them for "%20"
                    // turns "a b" into "a%20b", while a literal plus in the id was already encoded
                    // as %2B and is unaffected.
                    result = eventId != null ? URLEncoder.encode(eventId, "UTF-8").replace("+", "%20") : null;
                    break;
                }
                default:
                    result = null;
            }

            if (result == null) {
                this.resultState.element = false;
            }

            return result != null ? result : "";
        } catch (Throwable thrown) {
            // Every failure, including the checked encoding exception, propagates unchanged
            // instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
