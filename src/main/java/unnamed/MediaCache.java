/*
 * Tracks cached media files against a byte budget and evicts the least recently used. A file is
 * registered holding one pin and grows its share through reserve(), which deletes unpinned files
 * in access order to make room. Readers pin and unpin a file with acquire() and release().
 * markForDeletion() retires a file so it is deleted as soon as no pin holds it. Every method is
 * synchronized on the cache, so the map and counters change under one lock.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MediaCache {
    public static final MediaCache DEFAULT = new MediaCache(256L * 1024 * 1024);

    public final int maxSize;
    /**
     * The map is in access order: each get or put moves that file to the end, so iteration starts
     * at the least recently used file.
     */
    public final LinkedHashMap entries;

    public MediaCache(long maxSize) {
        this.maxSize = (int) maxSize;
        this.entries = new LinkedHashMap(16, 0.75f, true);
    }

    /**
     * Registering the same file twice throws IllegalStateException. The new entry starts at zero
     * bytes with one pin, so reserve() cannot delete it until it is released.
     */
    public final synchronized void register(File file) {
        if (entries.containsKey(file)) {
            throw new IllegalStateException("Check failed.");
        } else {
            CacheEntry entry = new CacheEntry();
            entry.bytes = 0L;
            entry.pins = 1;
            entry.retired = false;
            entries.put(file, entry);
        }
    }

    /**
     * Adds bytes to this file's reservation. Example with maxSize 100: if 90 bytes are used and 20
     * are requested, deleting the oldest unpinned file of 15 bytes leaves 75 + 20 = 95, which
     * fits. The requested file and pinned files are never deleted, and a file whose delete() fails
     * stays listed. If the bytes still do not fit, IOException is thrown and nothing is added.
     */
    public final synchronized void reserve(File file, long bytes) throws IOException {
        if (bytes < 0) {
            throw new IllegalArgumentException("Failed requirement.");
        } else {
            CacheEntry entry = (CacheEntry) entries.get(file);
            if (entry == null) {
                throw new IOException("MEDIA_CACHE_CLOSED");
            }
            long usedBytes = totalSize();
            // Delete unpinned files, least recently used first, until the new bytes fit.
            Iterator iterator = entries.entrySet().iterator();
            while (usedBytes + bytes > maxSize && iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                File key = (File) mapEntry.getKey();
                CacheEntry candidate = (CacheEntry) mapEntry.getValue();
                if (!Equality.areEqual(key, file) && candidate.pins == 0 && key.delete()) {
                    usedBytes -= candidate.bytes;
                    iterator.remove();
                }
            }
            if (usedBytes + bytes > maxSize) {
                throw new IOException("MEDIA_CACHE_BUSY");
            }
            entry.bytes = entry.bytes + bytes;
        }
    }

    public final synchronized boolean acquire(File file) {
        CacheEntry entry = (CacheEntry) entries.get(file);
        if (entry == null) {
            return false;
        }
        // A retired file, or one no longer on disk as a regular file, cannot be pinned, and the
        // caller gets false.
        if (!entry.retired && file.isFile()) {
            entry.pins = entry.pins + 1;
            return true;
        } else {
            return false;
        }
    }

    public final synchronized void release(File file) {
        CacheEntry entry = (CacheEntry) entries.get(file);
        if (entry != null) {
            // Files that are not registered are ignored, but releasing more times than the file
            // was pinned throws.
            if (entry.pins <= 0) {
                throw new IllegalStateException("Check failed.");
            } else {
                entry.pins = entry.pins - 1;
                if (entry.pins == 0 && entry.retired) {
                    evict(file);
                }
            }
        }
    }

    public final synchronized void markForDeletion(File file) {
        CacheEntry entry = (CacheEntry) entries.get(file);
        if (entry != null) {
            entry.retired = true;
            if (entry.pins == 0) {
                evict(file);
            }
        } else {
            file.delete();
        }
    }

    /**
     * The entry is removed only when the file is already gone or its deletion succeeds. Otherwise
     * it stays listed and keeps counting toward totalSize().
     */
    public final synchronized void evict(File file) {
        if (!file.exists() || file.delete()) {
            entries.remove(file);
        }
    }

    /**
     * Sums the reserved bytes, not the sizes on disk, by walking every entry on each call.
     */
    public final synchronized long totalSize() {
        long sum = 0L;
        for (CacheEntry entry : (Iterable<CacheEntry>) entries.values()) {
            sum += entry.bytes;
        }
        return sum;
    }
}
