package unnamed;

/**
 * The units that durations are given in, smallest first (compareTo orders them); the names are
 * those of java.util.concurrent.TimeUnit.
 */
public enum TimeUnitKind {
    NANOSECONDS,
    MICROSECONDS,
    MILLISECONDS,
    SECONDS,
    MINUTES,
    HOURS,
    DAYS
}
