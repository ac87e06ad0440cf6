/*
 * Runs one of two repository jobs as a Kotlin suspend lambda, chosen by mode and bound to a
 * DownloadListView's repository. Mode 0 rebuilds the download list from disk. It refuses while any
 * task is running, queued or deleting, and merges entries from the main index and its last-good
 * backup. It then adds a task for each unindexed 32-hex-digit folder holding playable content,
 * writes the merged list to the store before swapping it into memory, and returns how many tasks
 * were added. Any other mode returns the usable space of the download directory.
 */
package unnamed;

import kotlin.Unit;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DownloadRecoveryJob extends AbstractLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   /**
    * Selects the job: 0 recovers tasks, and every other value queries free space.
    */
   public final byte mode;
   public final DownloadListView store;

   public DownloadRecoveryJob(DownloadListView downloadGroupView, CallContinuation continuation, byte mode) {
      super(2, continuation);

      this.mode = mode;
      this.store = downloadGroupView;
   }

   @Override
   public final CallContinuation create(Object obj, CallContinuation continuation) {
      // Copies keep the same store. Any mode other than 0 becomes 1 in the copy.
      switch (this.mode) {
         case 0:
            return new DownloadRecoveryJob(this.store, continuation, (byte) 0);
         default:
            return new DownloadRecoveryJob(this.store, continuation, (byte) 1);
      }
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      Unit unit = Unit.INSTANCE;
      CoroutineScopeBase coroutineScope = (CoroutineScopeBase)receiver;
      CallContinuation continuation = (CallContinuation)completion;
      switch (this.mode) {
         case 0:
            return ((DownloadRecoveryJob)this.create(coroutineScope, continuation)).invokeSuspend(unit);
         default:
            return ((DownloadRecoveryJob)this.create(coroutineScope, continuation)).invokeSuspend(unit);
      }
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      try {
         switch (this.mode) {
            case 0: {
               ResultUtils.checkNotFailure(obj);
               DownloadRepository downloadRepository = this.store.repository;
               // The whole recovery holds the repository's monitor, so code that also locks the
               // repository cannot change items between the activity check, the merge and the
               // final swap.
               synchronized (downloadRepository) {
                  Collection active = downloadRepository.items.values();
                  active.getClass();
                  // An active task aborts with IllegalStateException before any file is read or
                  // written. The message asks the user to pause downloads first.
                  if (!active.isEmpty()) {
                     for (DownloadRequest request : (Collection<DownloadRequest>) active) {
                        if (ArrayCopies.collectionOf(new String[]{"running", "queued", "deleting"}).contains(request.status)) {
                           throw new IllegalStateException("请先暂停下载，再找回本地记录");
                        }
                     }
                  }

                  // In this working copy, existing tasks keep their entries and order, and
                  // recovered ones are appended after them.
                  LinkedHashMap recovered = new LinkedHashMap(downloadRepository.items);

                  // The main index is read before index.json.last-good, and entries are only added
                  // when their id is absent. When both files hold the same id, the main index
                  // wins.
                  File[] indexes = new File[]{
                     downloadRepository.indexFile,
                     new File(downloadRepository.directory, "index.json.last-good")
                  };
                  for (File index : (List<File>) CollectionUtils.listOf(indexes)) {
                     // Skips the index unless it is a regular file of at most 33554432 bytes (32
                     // MiB) and CoreHelpers.a accepts its canonical parent against the canonical root.
                     if (index.isFile() &&
                           CoreHelpers.a(index.getCanonicalFile().getParentFile(), downloadRepository.directory.getCanonicalFile()) &&
                           index.length() <= 33554432) {
                        // Read or parse failures are caught and turned into null, so an unreadable
                        // or malformed index is skipped rather than failing the recovery.
                        Object parsed;
                        try {
                           String str = kotlin.io.FilesKt.readText(index, java.nio.charset.StandardCharsets.UTF_8);
                           parsed = new JSONArray(str);
                        } catch (Throwable e) {
                           parsed = new FailureResult(e);
                        }

                        if (parsed instanceof FailureResult) {
                           parsed = null;
                        }

                        JSONArray array = (JSONArray) parsed;
                        if (array == null) {
                           continue;
                        }

                        // At most the first 1000 elements of each file are examined. Elements that
                        // are not JSON objects are skipped.
                        for (int i = 0; i < Math.min(array.length(), 1000); i++) {
                           JSONObject item = array.optJSONObject(i);
                           if (item == null) {
                              continue;
                           }

                           Object decoded;
                           try {
                              // Each object is decoded alone by wrapping it in a one-element array
                              // for decodeIndex, so a bad entry drops only itself. The first
                              // decoded request is taken.
                              String json = new JSONArray().put(item).toString();
                              json.getClass();
                              Collection decodedValues = DownloadRepository.decodeIndex(json).values();
                              decodedValues.getClass();
                              decoded = (DownloadRequest) kotlin.collections.CollectionsKt.first(decodedValues);
                           } catch (Throwable e) {
                              decoded = new FailureResult(e);
                           }

                           if (decoded instanceof FailureResult) {
                              decoded = null;
                           }

                           DownloadRequest requestValue = (DownloadRequest) decoded;
                           if (requestValue != null) {
                              // Keyed by request id. A request already present, from memory or an
                              // earlier index, is kept as is.
                              DownloadRequest existing = (DownloadRequest) ConcurrentUtils.putIfAbsentEntry(
                                    recovered, requestValue.id, requestValue);
                           }
                        }
                     }
                  }


                  // listFiles returns null when the directory is missing or cannot be listed, and
                  // that case is treated as no folders.
                  Object[] dirEntries = downloadRepository.directory.listFiles();
                  if (dirEntries == null) {
                     dirEntries = new File[0];
                  }

                  byte comparatorMode = 10;
                  KeyedComparator comparator = new KeyedComparator(comparatorMode);
                  // The listing is copied and sorted with KeyedComparator, so folders are visited
                  // in that order. The order decides which folders fit under the 1000-task limit.
                  if (dirEntries.length != 0) {
                     dirEntries = Arrays.copyOf((Object[]) dirEntries, ((Object[]) dirEntries).length);
                     if (((Object[]) dirEntries).length > 1) {
                        Arrays.sort(dirEntries, comparator);
                     }
                  }

                  Iterator entryIterator = Arrays.asList(dirEntries).iterator();
                  while (entryIterator.hasNext()) {
                     File dir = (File) entryIterator.next();
                     if (!dir.isDirectory()) {
                        continue;
                     }

                     // Only folder names of exactly 32 lowercase hex characters are considered.
                     // Upper-case letters or other lengths are skipped.
                     Pattern hexPattern = Pattern.compile("[a-f0-9]{32}");
                     hexPattern.getClass();
                     String dirName = dir.getName();
                     dirName.getClass();
                     if (!hexPattern.matcher(dirName).matches()) {
                        continue;
                     }

                     if (!CoreHelpers.a(dir.getCanonicalFile().getParentFile(), downloadRepository.directory.getCanonicalFile())) {
                        continue;
                     }

                     // The folder name serves as the task id, so folders already represented in
                     // recovered are left alone.
                     if (recovered.containsKey(dir.getName())) {
                        continue;
                     }

                     // index.m3u8 is preferred over video.bin. A candidate must be non-empty, and
                     // CoreHelpers.a must accept its canonical parent against the folder.
                     File[] content = new File[]{
                        new File(dir, "index.m3u8"),
                        new File(dir, "video.bin")
                     };
                     File finalContent = null;
                     for (File candidate : (List<File>) CollectionUtils.listOf(content)) {
                        if (candidate.isFile() && candidate.length() > 0 &&
                              CoreHelpers.a(candidate.getCanonicalFile().getParentFile(), dir.getCanonicalFile())) {
                           finalContent = candidate;
                           break;
                        }
                     }

                     File contentFile = finalContent;
                     if (contentFile == null) {
                        continue;
                     }

                     // Stop scanning once the task limit is reached
                     if (recovered.size() >= 1000) {
                        break;
                     }

                     boolean isIndex = CoreHelpers.a(contentFile.getName(), "index.m3u8");
                     // A playlist folder is kept only if scanFile, given an empty LinkedHashSet
                     // and 0, finishes without throwing. Any exception counts as false and skips
                     // the folder. A video.bin folder gets no such check.
                     if (isIndex) {
                        Object ensured;
                        try {
                           DownloadRepository.scanFile(new LinkedHashSet<>(), dir, contentFile, 0);
                           ensured = true;
                        } catch (Throwable e) {
                           ensured = new FailureResult(e);
                        }

                        boolean ok = false;
                        if (ensured instanceof FailureResult) {
                           ensured = ok;
                        }

                        if (!(Boolean) ensured) {
                           continue;
                        }
                     }

                     // The new task uses the folder name as id and map key, and "recovered:" plus
                     // the name as its second argument. Its title is the recovered-video label
                     // plus StringUtils2.shorten(name, 6). Size, file name and time come from the
                     // content file, and the MIME type follows the file kind.
                     String dirNameValue = dir.getName();
                     String dirIdValue = dir.getName();
                     dirIdValue.getClass();
                     String logPrefix = "recovered:" + dir.getName();
                     String dirShortId = dir.getName();
                     dirShortId.getClass();
                     String statusMessage = "找回的视频 " + StringUtils2.shorten(dirShortId, 6);
                     long totalSize = contentFile.length();
                     String contentFileName = contentFile.getName();
                     contentFileName.getClass();
                     String mime = isIndex ? "application/x-mpegURL" : "video/mp4";
                     long lastModified = contentFile.lastModified();

                     DownloadRequest request = new DownloadRequest(
                           dirIdValue,
                           logPrefix,
                           statusMessage,
                           "正片",
                           "",
                           "",
                           totalSize,
                           contentFileName,
                           mime,
                           lastModified,
                           50176
                     );
                     recovered.put(dirNameValue, request);
                  }

                  // Only the folder loop stops itself at 1000, so existing tasks plus index
                  // entries can still go over the cap. For example, 900 existing tasks plus 300
                  // new index entries give 1200, which throws here before anything is written.
                  if (recovered.size() > 1000) {
                     throw new IllegalArgumentException("下载任务过多，请先恢复备份");
                  }

                  // Nothing is removed from the working copy, so the difference counts the new
                  // tasks: 5 existing and 3 recovered gives 3.
                  int addedCount = recovered.size() - downloadRepository.items.size();
                  RecoverableFile recoverable = downloadRepository.store;

                  Iterable requests = recovered.values();
                  requests.getClass();
                  // Every request is serialized with toJson in the map's order and written as one
                  // JSON array.
                  ArrayList<Object> jsonList = new ArrayList<>(CollectionUtils2.sizeOrDefault(requests, 10));
                  Iterator it = requests.iterator();
                  while (it.hasNext()) {
                     jsonList.add(((DownloadRequest) it.next()).toJson());
                  }

                  String payload = new JSONArray(jsonList).toString();
                  payload.getClass();
                  // The store is written before the in-memory map changes. If write throws, items
                  // and snapshot keep their old contents.
                  recoverable.write(payload);

                  downloadRepository.items.clear();
                  downloadRepository.items.putAll(recovered);
                  // Refreshes the snapshot so readers see the new tasks.
                  downloadRepository.snapshot = Collections.unmodifiableMap(new LinkedHashMap(downloadRepository.items));
                  return new Integer(addedCount);
               }
            }

            default: {
               ResultUtils.checkNotFailure(obj);
               // Mode 1 reports the usable bytes on the download directory's volume, boxed as a
               // Long.
               long result = this.store.repository.directory.getUsableSpace();
               return new Long(result);
            }
         }
      } catch (Throwable thrown) {
         // Any Throwable, including a checked IOException from getCanonicalFile, is rethrown
         // unchanged through sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
