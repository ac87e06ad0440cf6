package unnamed;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The media sessions that are prepared for playback, each under a process-wide id: the audio
 * service's current line, the player's next episode warmed ahead of time. Ids start at 1, so 0
 * stands for "no entry". Removing an entry releases its session; a lookup of a removed id gives
 * null, which the callers read as "the session has ended".
 */
public final class PreloadCache {
    public static final AtomicLong nextId = new AtomicLong();
    public static final HashMap entries = new HashMap();

    private PreloadCache() {
    }

    /** Creates a session for source and returns its id. */
    public static long register(StreamSource source) {
        MediaCacheHolder holder = new MediaCacheHolder(source);
        long id = nextId.incrementAndGet();
        synchronized (entries) {
            entries.put(id, holder);
        }
        return id;
    }

    public static long put(StreamSource source) {
        return register(source);
    }

    public static MediaCacheHolder get(long id) {
        synchronized (entries) {
            return (MediaCacheHolder) entries.get(id);
        }
    }

    /** The entry stays registered: whoever keeps it (or not) removes it later by id. */
    public static MediaCacheHolder take(long id) {
        return get(id);
    }

    public static MediaCacheHolder current(long id) {
        return get(id);
    }

    /** Unknown ids, 0 among them, are ignored. */
    public static void remove(long id) {
        MediaCacheHolder holder;
        synchronized (entries) {
            holder = (MediaCacheHolder) entries.remove(id);
        }
        if (holder != null) {
            holder.release();
        }
    }

    public static void cancel(long id) {
        remove(id);
    }
}
