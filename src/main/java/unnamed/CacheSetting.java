package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * How long script and API results stay cached. snapshot holds the chosen maximum age with a
 * generation; clearing the cache installs a new snapshot with the next generation, so entries
 * stored under an older one are no longer served. Writers replace snapshot under this object's
 * lock. A maximum age of -1 keeps the time each script asks for, -2 keeps results without limit.
 */
public final class CacheSetting {
    /** The choices of the settings sheet, in its order: 15 minutes, 30 minutes, 1 hour, no limit. */
    public static final List<Integer> durations = Arrays.asList(900, 1800, 3600, -2);
    /** The stored choices that are accepted; anything else falls back to 900. */
    public static final Set<Integer> validSeconds = new HashSet<>(durations);
    public static final Set<Integer> allowedSeconds = validSeconds;

    public volatile ExpirySnapshot snapshot;

    public CacheSetting(int maxAgeSeconds) {
        this.snapshot = new ExpirySnapshot(maxAgeSeconds, 0L);
    }

    public final ExpirySnapshot getPolicy() {
        return this.snapshot;
    }

    public final ExpirySnapshot getTimes() {
        return this.snapshot;
    }

    public final ExpirySnapshot getCurrent() {
        return this.snapshot;
    }
}
