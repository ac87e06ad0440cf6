package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Caches media rows per id in memory and as JSON files in {@link #cacheDir}. An entry is served
 * only while it was stored under the active {@link ExpirySnapshot}; an "&lt;id&gt;.stale" marker
 * next to a row file records that the entry has been superseded.
 */
public final class RowCache {
    /**
     * Only the policy reached through these settings counts as active; saves and loads under any
     * other policy are dropped.
     */
    public final CacheSetting settings;

    public final File cacheDir;

    public final Task savedClock;

    public final Task elapsedClock;

    public final LinkedHashMap<Integer, RowEntry> entries = new LinkedHashMap<>();

    /**
     * Ids marked superseded. isFresh reports false for them, but getRows still returns their rows.
     */
    public final LinkedHashSet<Integer> staleIds = new LinkedHashSet<>();

    /**
     * Per-id write counter, raised by save and release. A file write goes ahead only if the
     * count is unchanged once fileLock is held, so the latest call decides the file.
     */
    public final LinkedHashMap<Integer, Long> writeCounts = new LinkedHashMap<>();

    /**
     * Guards all file I/O. It is always taken before the monitor on this, never while holding it.
     */
    public final Object fileLock = new Object();

    /**
     * Ids whose file was read or whose entry was saved, so load reads each file at most once.
     */
    public final LinkedHashSet<Integer> loadedIds = new LinkedHashSet<>();

    public RowCache(CacheSetting settings, File cacheDir) {
        this.settings = settings;
        this.cacheDir = cacheDir;
        this.savedClock = TimeMillisReference.INSTANCE;
        this.elapsedClock = new RetryTracker.ElapsedClock();
    }

    /**
     * Returns the cached rows while the entry was stored under the active policy's generation and
     * that policy still gives it a positive max age; otherwise null.
     */
    public final synchronized List getRows(int id) {
        RowEntry entry = this.entries.get(id);
        List rows = null;
        if (entry != null) {
            // An entry stored under an earlier generation is not served, even if it is still in
            // the map.
            if (entry.generation == settings.snapshot.generation && settings.snapshot.resolveMaxAge(entry.seconds, true) > 0.0) {
                rows = entry.rows;
            }
        }
        return rows;
    }

    /**
     * Marks an existing entry as stale without deleting it, and writes a stale marker file unless
     * another write happened in between. A new home refresh releases its pending shelves this way.
     */
    public final void release(int id) {
        Long expectedWrites;
        synchronized (this) {
            // The in-memory stale flag is set at once; the marker file follows only if no later
            // write intervenes.
            recordWrite(id);
            expectedWrites = this.writeCounts.get(id);
        }
        synchronized (this.fileLock) {
            boolean committed;
            synchronized (this) {
                // A save or release that ran in between owns the files, so this marker is
                // skipped.
                committed = CoreHelpers.a(this.writeCounts.get(id), expectedWrites);
            }
            if (committed) {
                try {
                    // A failed marker write is ignored; the in-memory stale flag stays set.
                    FilesKt.writeText(new File(this.cacheDir, id + ".stale"), "pending", Charsets.UTF_8);
                } catch (Throwable e) {
                }
            }
        }
    }

    public final synchronized void recordWrite(int id) {
        staleIds.add(id);
        Long writeCount = this.writeCounts.get(id);
        this.writeCounts.put(id, (writeCount != null ? writeCount.longValue() : 0L) + 1L);
    }

    /** True when the given policy is the active one. */
    public final boolean matchesPolicy(ExpirySnapshot policy) {
        return CoreHelpers.a(this.settings.snapshot, policy);
    }

    public final synchronized boolean isFresh(int id) {
        RowEntry entry = this.entries.get(id);
        if (entry == null) {
            return false;
        }
        ExpirySnapshot policy = this.settings.snapshot;
        // Max age in ms, capped at Long.MAX_VALUE as a double. For example, 90 s gives 90000 ms.
        double maxMs = Math.min(9.223372036854776E18, policy.resolveMaxAge(entry.seconds, true) * 1000.0);
        return !this.staleIds.contains(id) && entry.generation == policy.generation && maxMs > 0.0
                && ((Number) this.elapsedClock.run()).longValue() - entry.savedAt < maxMs;
    }

    public final void save(int id, List rows, double seconds, ExpirySnapshot policy) {
        long expectedWrites;
        synchronized (this) {
            // A save under a policy that is no longer active is dropped.
            if (!CoreHelpers.a(this.settings.snapshot, policy)) {
                return;
            }
            // A non-positive max age drops the cached entry and writes nothing; an existing file
            // is left alone.
            if (policy.resolveMaxAge(seconds, true) <= 0.0) {
                entries.remove(id);
                return;
            }
            long nowMs = ((Number) elapsedClock.run()).longValue();
            long generation = policy.generation;
            entries.put(id, new RowEntry(rows, nowMs, seconds, generation));
            staleIds.remove(id);
            loadedIds.add(id);
            Long writeCount = this.writeCounts.get(id);
            // Snapshot of the counter; a later save or release changes it and cancels this file
            // write.
            expectedWrites = (writeCount != null ? writeCount.longValue() : 0L) + 1L;
            this.writeCounts.put(id, expectedWrites);
        }
        File file = new File(this.cacheDir, StringFormat.withSuffix(".json", id));
        synchronized (this.fileLock) {
            boolean committed;
            synchronized (this) {
                Long writeCount = this.writeCounts.get(id);
                // Rechecked after taking fileLock, because another writer may have run or the
                // policy may have changed.
                committed = writeCount != null && writeCount.longValue() == expectedWrites
                        && CoreHelpers.a(this.settings.snapshot, policy);
            }
            if (!committed) {
                return;
            }
            // Rows are persisted only when every row passes the check and has no related items,
            // people or genres; otherwise the existing file and its marker are removed.
            if (!rows.isEmpty()) {
                for (MediaEntry element : (List<MediaEntry>) rows) {
                    if (KindSet.matches(element, "") && element.related.isEmpty()
                            && element.people.isEmpty() && element.genres.isEmpty()) {
                        continue;
                    }
                    file.delete();
                    new File(file.getParentFile(), id + ".stale").delete();
                    return;
                }
            }
            try {
                ArrayList<JSONObject> jsonRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
                for (MediaEntry mediaEntry : (List<MediaEntry>) rows) {
                    jsonRows.add(new JSONObject().put("id", mediaEntry.id).put("type", mediaEntry.type)
                            .put("title", mediaEntry.title).put("description", mediaEntry.description)
                            .put("link", mediaEntry.link).put("posterPath", mediaEntry.poster)
                            .put("rating", mediaEntry.rating).put("ratingSource", mediaEntry.ratingSource)
                            .put("overview", mediaEntry.overview).put("mimeType", mediaEntry.mimeType)
                            .put("isLive", mediaEntry.isLive).put("isAudio", mediaEntry.isAudio)
                            .put("episodeGroup", mediaEntry.episodeGroup));
                }
                // "saved" uses the wall clock so the age can be computed in a later run; the
                // in-memory entry uses elapsedClock.
                String payload = new JSONObject().put("saved", ((Number) this.savedClock.run()).longValue())
                        .put("seconds", seconds).put("rows", new JSONArray(jsonRows)).toString();
                // 2097152 bytes is 2 MiB; a larger payload removes the existing file instead
                // (below).
                if (payload.getBytes(Charsets.UTF_8).length <= 2097152) {
                    FilesKt.writeText(file, payload, Charsets.UTF_8);
                    new File(file.getParentFile(), id + ".stale").delete();
                    long totalBytes = 0L;
                    File[] files = cacheDir.listFiles();
                    if (files == null) {
                        files = new File[0];
                    }
                    ArrayList<File> rowFiles = new ArrayList<>();
                    for (File candidate : files) {
                        if (candidate.isFile()) {
                            // Only digit-named .json row files count toward the total; .stale
                            // markers are not measured.
                            Pattern pattern = Pattern.compile("[0-9]+\\.json");
                            if (pattern.matcher(candidate.getName()).matches()) {
                                rowFiles.add(candidate);
                            }
                        }
                    }
                    List<File> sorted = CollectionsKt.sortedWith(rowFiles, new KeyedComparator((byte) 7));
                    for (File rowFile : sorted) {
                        totalBytes += rowFile.length();
                    }
                    // Deletes row files in sorted order until the directory is within 32 MiB.
                    for (File rowFile : sorted) {
                        if (totalBytes <= 33554432L) {
                            return;
                        }
                        totalBytes -= rowFile.length();
                        rowFile.delete();
                        File parentFile = rowFile.getParentFile();
                        String fileName = rowFile.getName();
                        // Strips the extension to find the marker, e.g. "12.json" leads to
                        // "12.stale".
                        int lastDot = fileName.lastIndexOf(".", fileName.length() - 1);
                        if (lastDot != -1) {
                            fileName = fileName.substring(0, lastDot);
                        }
                        new File(parentFile, fileName + ".stale").delete();
                    }
                    return;
                }
                // The payload is over 2 MiB, so the older file is removed rather than left in
                // place.
                file.delete();
            } catch (Throwable e) {
            }
        }
    }

    /** Reads the row file for the id once, unless the id was already loaded or saved. */
    public final void load(int id) {
        boolean known;
        synchronized (this) {
            // Unlocked fast path; rechecked under the locks because another thread may load or
            // save meanwhile.
            known = this.loadedIds.contains(id) || this.entries.containsKey(id);
        }
        if (known) {
            return;
        }
        File file = new File(this.cacheDir, StringFormat.withSuffix(".json", id));
        synchronized (this.fileLock) {
            ExpirySnapshot policy = this.settings.snapshot;
            long expectedWrites;
            synchronized (this) {
                if (this.loadedIds.contains(id) || this.entries.containsKey(id)) {
                    return;
                }
                // Marked before reading, so a missing, oversized or unreadable file is not tried
                // again.
                this.loadedIds.add(id);
                Long writeCount = this.writeCounts.get(id);
                expectedWrites = writeCount != null ? writeCount.longValue() : 0L;
            }
            try {
                if (!file.isFile() || file.length() > 2097152L) {
                    return;
                }
                boolean stale = new File(file.getParentFile(), id + ".stale").exists();
                JSONObject object = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
                long age = ((Number) this.savedClock.run()).longValue() - object.getLong("saved");
                // A negative age means the wall clock moved back; the file is skipped.
                if (age < 0L) {
                    return;
                }
                String rowsJson = object.getJSONArray("rows").toString();
                List rows = CollectionsKt.toList(MediaEntry.parseItems(new JSONArray(rowsJson)));
                // Rebases the age onto elapsedClock. A file saved 5000 ms ago with the elapsed
                // clock at 100000 gives savedAt 95000.
                long savedAt = ((Number) this.elapsedClock.run()).longValue() - age;
                double seconds = object.getDouble("seconds");
                // The entry takes the current policy's generation; the file stores none.
                RowEntry rowEntry = new RowEntry(rows, savedAt, seconds, policy.generation);
                synchronized (this) {
                    Long writeCount = this.writeCounts.get(id);
                    // If a save or release ran during the read, its result wins and this one is
                    // discarded.
                    if ((writeCount != null ? writeCount.longValue() : 0L) == expectedWrites
                            && CoreHelpers.a(this.settings.snapshot, policy)) {
                        this.entries.put(id, rowEntry);
                        if (stale) {
                            this.staleIds.add(id);
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
    }
}
