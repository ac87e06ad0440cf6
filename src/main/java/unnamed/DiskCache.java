/*
 * Stores byte arrays on disk as one .img file per URL key and deletes files until their total size
 * fits maxBytes. The first read or write removes leftover .pending files and trims the cache;
 * setMaxSize does the same on a size change. A write goes to a .pending file that is synced and
 * then renamed to the .img name. Each successful read or write stamps the file's modification time
 * from a strictly increasing counter. trimTo deletes files in the order the comparator gives.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;

public final class DiskCache {
  public final File directory;
  public final Task clock;
  public final IconUrlCodec imagePattern;
  public final IconUrlCodec pendingPattern;
  public volatile long maxBytes;
  public boolean initialized;
  public long lastAccessTime;

  public DiskCache(File directory, long maxSizeBytes) {
    TimeMillisReference timeMillis = TimeMillisReference.INSTANCE;
    this.directory = directory;
    this.clock = timeMillis;
    long max = maxSizeBytes;
    // Negative limits clamp to 0. A limit of 0 makes every read a miss and every write fail.
    this.maxBytes = max < 0L ? 0L : max;
    // Only names of 64 lowercase hex characters plus the suffix are treated as cache or pending
    // files, so listing and trimming ignore other files in the directory.
    this.imagePattern = new IconUrlCodec("[0-9a-f]{64}\\.img");
    this.pendingPattern = new IconUrlCodec("[0-9a-f]{64}\\.pending");
  }

  public final void removePendingFiles() {
    File[] files = directory.listFiles();
    if (files == null) {
      return;
    }

    ArrayList<File> pending = new ArrayList<>();
    for (File it : files) {
      if (it.isFile()) {
        String name = it.getName();
        if (pendingPattern.matches(name)) {
          pending.add(it);
        }
      }
    }

    for (File it : pending) {
      it.delete();
    }
  }

  public final List<File> listCacheFiles() {
    File[] files = directory.listFiles();
    List files2 = null;
    if (files != null) {
      ArrayList out = new ArrayList();
      for (File it : files) {
        if (it.isFile()) {
          String name = it.getName();
          if (imagePattern.matches(name)) {
            out.add(it);
          }
        }
      }
      files2 = out;
    }

    if (files2 == null) {
      // A missing or unreadable directory yields TypedEmptyList.j instead of null.
      files2 = TypedEmptyList.j;
    }
    return files2;
  }

  public final synchronized byte[] read(String url) {
    // First use clears stale pending files and trims to the limit before anything is served.
    if (!initialized) {
      removePendingFiles();
      trimTo(this.maxBytes);
      initialized = true;
    }

    if (maxBytes == 0L) return null;
    File file = new File(this.directory, CoroutineUtil.keyOf(url).concat(".img"));

    if (!file.isFile()) {
      return null;
    }

    byte[] result = null;
    try {
      byte[] data = FilesKt.readBytes(file);
      long tick = ((Number) clock.run()).longValue();
      // The stamp is always at least one past the previous stamp, so accesses within one clock
      // tick stay ordered: a clock of 1000 after a stamp of 1000 gives 1001.
      lastAccessTime = Math.max(tick, lastAccessTime + 1L);
      file.setLastModified(lastAccessTime);
      result = data;
    } catch (Exception e) {
      file.delete();
    }

    return result;
  }

  public final synchronized boolean write(String url, byte[] bytes) {
    if (!initialized) {
      this.removePendingFiles();
      this.trimTo(maxBytes);
      this.initialized = true;
    }

    // Empty payloads and payloads larger than the whole limit are refused, after the usual trim.
    if (bytes.length == 0 || bytes.length > maxBytes) {
      trimTo(this.maxBytes);
      return false;
    }
    File folder = directory;
    if (!folder.isDirectory() && !folder.mkdirs()) {
      return false;
    }

    File target = new File(folder, CoroutineUtil.keyOf(url).concat(".img"));
    File temp = new File(folder, CoroutineUtil.keyOf(url).concat(".pending"));
    // Room is made before writing: with maxBytes 100 and a 30-byte payload, existing files are
    // trimmed to 70 bytes.
    trimTo(maxBytes - bytes.length);

    try {
      FileOutputStream stream = new FileOutputStream(temp);
      try {
        stream.write(bytes);
        // Syncing forces the bytes to storage before the rename gives them the .img name.
        stream.getFD().sync();
      } catch (Throwable e) {
        // On a write error, AppUtils.closeFinally receives the stream and the error. The error
        // then reaches the outer catch and the write returns false.
        try {
          throw e;
        } finally {
          AppUtils.closeFinally(stream, e);
        }
      }
      stream.close();

      // If the rename fails, an existing target is deleted and the rename is tried once more;
      // failure at either step returns false.
      boolean ok = temp.renameTo(target);
      if (!ok) {
        if (target.exists() && !target.delete()) return false;
        if (!temp.renameTo(target)) return false;
      }

      this.lastAccessTime = Math.max(((Number) clock.run()).longValue(), lastAccessTime + 1L);
      target.setLastModified(this.lastAccessTime);
      // The final trim can remove the new file too, depending on the comparator's order;
      // target.isFile() then reports false.
      trimTo(this.maxBytes);
      return target.isFile();
    } catch (Exception e) {
    } finally {
      // The temp file is deleted on every path; after a successful rename it no longer exists.
      temp.delete();
    }
    return false;
  }

  public final synchronized void setMaxSize(long maxSizeBytes) {
    long safeMax = maxSizeBytes < 0L ? 0L : maxSizeBytes;
    // Setting the same limit again after setup does nothing. Any other call clears pending files,
    // trims, and counts as first-use setup.
    if (initialized && safeMax == maxBytes) {
      return;
    }
    maxBytes = safeMax;
    removePendingFiles();
    trimTo(maxBytes);
    initialized = true;
  }

  public final void trimTo(long maxSize) {
    List files = listCacheFiles();
    List sorted = CollectionsKt.sortedWith(files,
            new SwitchComparator(
                    new KeyedComparator((byte) 7), (byte) 0
            )
    );
    Iterator iterator = sorted.iterator();

    // All cache file sizes are summed, then files are deleted in sorted order until the total
    // fits. A file whose delete fails stays in the total.
    long total = 0L;
    while (iterator.hasNext()) {
      total += ((File) iterator.next()).length();
    }

    for (Object extractedObj : sorted) {
      if (total <= maxSize) {
        break;
      }
      File extracted = (File) extractedObj;

      long size = extracted.length();
      if (extracted.delete()) total -= size;
    }
  }
}
