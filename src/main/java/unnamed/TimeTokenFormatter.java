package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The catch-up rule of a live line: the address template with its time placeholders ({utc},
 * {utc:Y-m-d:H-M}, {duration:60}, {Y}, ...), how many days back it reaches, how far (ms) the
 * programme times are shifted before they are filled in, and the time zone that the server reads
 * its times in (UTC when none is given). enabled is true when the template is a query that is
 * added to the line's own address rather than an address of its own. CatchupUrlResolver fills the placeholders through format
 * and formatDuration.
 */
public final class TimeTokenFormatter {
    /** Any placeholder at all. */
    public static final IconUrlCodec PLACEHOLDER_CHECK = new IconUrlCodec("\\$?\\{[^{}]+\\}");
    /** One placeholder; group 1 is its name and, after a colon, its format. */
    public static final IconUrlCodec PLACEHOLDER_PATTERN = new IconUrlCodec("\\$?\\{([^{}]+)\\}");

    public final boolean enabled;
    public final String pattern;
    public final int days;
    public final long offsetMs;
    public final String timeZone;

    public TimeTokenFormatter(boolean enabled, String pattern, int days, long offsetMs, String timeZone) {
        this.enabled = enabled;
        this.pattern = pattern;
        this.days = days;
        this.offsetMs = offsetMs;
        this.timeZone = timeZone;
    }

    /**
     * The instant epochSeconds in the form that format gives: an empty format is the Unix time in
     * seconds; otherwise Y (year), m (month), d (day), H (hour), M (minute) and S (second) stand
     * for their two-digit values (four for the year) in the rule's time zone, and every other
     * character is kept. For example "Y-m-d:H-M" gives "2026-12-01:20-30".
     */
    public final String format(long epochSeconds, String format) {
        if (format.isEmpty()) {
            return String.valueOf(epochSeconds);
        }
        Calendar calendar = Calendar.getInstance(this.timeZone == null || this.timeZone.isEmpty() ? TimeZone.getTimeZone("UTC") : TimeZone.getTimeZone(this.timeZone));
        calendar.setTimeInMillis(epochSeconds * 1000L);
        StringBuilder out = new StringBuilder(format.length() + 8);
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            switch (c) {
                case 'Y':
                    out.append(String.format("%04d", calendar.get(Calendar.YEAR)));
                    break;
                case 'm':
                    out.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1));
                    break;
                case 'd':
                    out.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                    break;
                case 'H':
                    out.append(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                    break;
                case 'M':
                    out.append(String.format("%02d", calendar.get(Calendar.MINUTE)));
                    break;
                case 'S':
                    out.append(String.format("%02d", calendar.get(Calendar.SECOND)));
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * A length of seconds in the unit that format names as a divisor: {duration:60} gives minutes.
     * An empty format gives seconds; a format that is not a positive number gives null, so the
     * placeholder counts as unfilled.
     */
    public static String formatDuration(long seconds, String format) {
        if (format.isEmpty()) {
            return String.valueOf(seconds);
        }
        long divisor;
        try {
            divisor = Long.parseLong(format.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return divisor > 0 ? String.valueOf(seconds / divisor) : null;
    }
}
