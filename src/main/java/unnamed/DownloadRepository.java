/*
 * Keeps download tasks in an insertion-ordered map from id to DownloadRequest, persisted as a JSON
 * array in index.json through a RecoverableFile that parses with decodeIndex. Mutations run under
 * the instance lock. Each one either writes the whole index before touching items, or puts the
 * previous entry back when the write throws. After each successful change, snapshot is replaced
 * with an unmodifiable copy, which get and sortedItems read without locking. delete holds its id
 * in busyIds for its whole run, and update leaves busy or deleting items alone, so file removal
 * can happen outside the lock.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DownloadRepository {
    public final File directory;
    /**
     * Called by delete with the file from fileFor; it must return a non-null Boolean, and anything
     * but true counts as an incomplete deletion.
     */
    public final Callback deleter;
    public final File indexFile;
    /**
     * Outside the constructor, changed only while holding this object's lock.
     */
    public final LinkedHashMap items;
    /**
     * Ids with a delete in progress; a second delete of the same id returns at once, and update
     * skips these ids.
     */
    public final ConcurrentHashMap.KeySetView busyIds;
    public final RecoverableFile store;
    /**
     * Replaced wholesale and never mutated, so lock-free readers see a complete map.
     */
    public volatile Map snapshot;
    public String loadError;

    public DownloadRepository(File file) {
        FileCallback fileCallback = new FileCallback((byte) 18);
        this.directory = file;
        this.deleter = fileCallback;
        this.indexFile = new File(file, "index.json");
        this.items = new LinkedHashMap();
        this.busyIds = ConcurrentUtils.newConcurrentSet();
        this.store = new RecoverableFile(this.indexFile, null, "下载", new MethodRef(1, this, DownloadRepository.class, "decodeIndex", "decodeIndex(Ljava/lang/String;)Ljava/util/LinkedHashMap;", 0, (byte) 7), 2);
        this.snapshot = EmptyMap2.INSTANCE;
        file.mkdirs();
        try {
            // A loading failure is kept in loadError instead of being thrown, so the repository
            // still constructs, with no tasks.
            this.items.putAll((Map) this.store.readOrRecover(new LazyFactory((byte) 29)));
        } catch (Exception e) {
            this.loadError = e.getMessage();
        }
        // Built only after loading, so readers see the loaded tasks rather than the empty
        // placeholder.
        this.snapshot = Collections.unmodifiableMap(new LinkedHashMap(this.items));
    }

    /**
     * Rejects the whole index rather than returning a partial map. This happens when the text is
     * over 32 MiB of UTF-8, there are more than 1000 entries, an id is not 32 lowercase hex
     * characters, an id repeats, or a request exceeds 128 KiB. Each case calls
     * Logger2.invalidArgument and yields null. Absent optional fields take org.json's opt
     * defaults: empty strings, 0 and false.
     */
    public static LinkedHashMap decodeIndex(String str) {
        try {
            if (str.getBytes(StandardCharsets.UTF_8).length > 33554432) {
                Logger2.invalidArgument("下载索引过大");
                return null;
            }
            LinkedHashMap result = new LinkedHashMap();
            JSONArray jSONArray = new JSONArray(str);
            if (jSONArray.length() > 1000) {
                Logger2.invalidArgument("下载任务过多");
                return null;
            }
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String id = jSONObject.getString("id");
                Pattern patternCompile = Pattern.compile("[a-f0-9]{32}");
                if (!patternCompile.matcher(id).matches()) {
                    Logger2.invalidArgument("Failed requirement.");
                    return null;
                }
                String state = jSONObject.optString("state");
                String stateDecoded = state;
                // interrupted states are restored as paused or delete_failed
                if (state != null) {
                    // Matching on hashCode first and confirming with equals means at most one
                    // string comparison per entry. Other states, including the empty string
                    // optString gives for a missing state, are kept unchanged.
                    switch (state.hashCode()) {
                        case -948696717: if (state.equals("queued")) stateDecoded = "paused";break;
                        case 819717032: if (state.equals("deleting")) stateDecoded = "delete_failed";break;
                        case 1550783935: if (state.equals("running")) stateDecoded = "paused";break;
                    }
                }
                if (result.containsKey(id)) {
                    Logger2.invalidArgument("下载身份重复");
                    return null;
                }
                byte[] bytes = jSONObject.getString("request").getBytes(StandardCharsets.UTF_8);
                if (bytes.length > 131072) {
                    Logger2.invalidArgument("下载身份过大");
                    return null;
                }
                // The error is chosen from the original state, so a task cut off while deleting
                // gets a fixed retry message in place of its stored error.
                result.put(id, new DownloadRequest(id, jSONObject.getString("key"), jSONObject.getString("title"), jSONObject.optString("episode"), jSONObject.optString("poster"), jSONObject.getString("request"), stateDecoded, jSONObject.optLong("bytes"), jSONObject.optInt("done"), jSONObject.optInt("total"), Equality.equal(state, "deleting") ? "上次删除被中断，请重试删除；剩余文件已保留" : jSONObject.optString("error"), jSONObject.optString("path"), jSONObject.optString("mime"), jSONObject.optLong("created"), jSONObject.optBoolean("isAudio"), jSONObject.optString("quality")));
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a file's lines under limits: past depth 8, after 64 names are collected, or for a file
     * over 2 MiB, it calls Logger2.invalidArgument and stops. Lines are read only the first time a
     * name enters the set, so a repeated name is never read twice. Each line goes to
     * ConstructorGenHook with the first file argument, the depth and the set.
     */
    public static final void scanFile(LinkedHashSet linkedHashSet, File file, File file2, int depth) {
        if (depth > 8 || linkedHashSet.size() >= 64 || file2.length() > 2097152) {
            Logger2.invalidArgument("Failed requirement.");
            return;
        }
        String name = file2.getName();
        if (linkedHashSet.add(name)) {
            kotlin.io.FilesKt.forEachLine(file2, StandardCharsets.UTF_8, (kotlin.jvm.functions.Function1) new ConstructorGenHook(file, depth, linkedHashSet));
        }
    }

    /**
     * Requires more than 16 MiB of usable space. Requests are deduplicated by key, with the first
     * one winning. Every kept key must be non-blank, with a request of at most 128 KiB.
     */
    public final synchronized EnqueueResult enqueue(ArrayList arrayList) {
        if (this.directory.getUsableSpace() <= 16777216) {
            throw new IllegalArgumentException("存储空间不足，请清理后重试");
        }
        HashSet hashSet = new HashSet();
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            if (hashSet.add(((TaskRequest) obj).key)) {
                arrayList2.add(obj);
            }
        }
        if (true ^ arrayList2.isEmpty()) {
            for (Object obj2 : arrayList2) {
                if (TextUtils2.isBlank(((TaskRequest) obj2).key) || ((TaskRequest) obj2).request.getBytes(StandardCharsets.UTF_8).length > 131072) {
                    throw new IllegalArgumentException("下载身份无效或过大");
                }
            }
        }
        // All changes go into this copy, so a failed check or write leaves items and snapshot as
        // they were.
        LinkedHashMap linkedHashMap = new LinkedHashMap(this.items);
        int newCount;
        if (arrayList2.isEmpty()) {
            newCount = 0;
        } else {
            // Only keys not already stored are counted, since existing keys are requeued or
            // skipped instead of taking a slot.
            int count = 0;
            for (Object next : arrayList2) {
                TaskRequest taskRequest = (TaskRequest) next;
                Collection<DownloadRequest> collectionValues = this.items.values();
                boolean found = false;
                if (!collectionValues.isEmpty()) {
                    for (DownloadRequest downloadItem : collectionValues) {
                        if (Equality.equal(downloadItem.key, taskRequest.key)) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    count++;
                    if (count < 0) {
                        CollectionUtils.throwCountOverflow();
                        throw null;
                    }
                }
            }
            newCount = count;
        }
        // With 998 stored tasks, three new keys make 1001, and the whole batch is rejected before
        // anything changes.
        if (this.items.size() + newCount > 1000) {
            throw new IllegalArgumentException("下载任务已满，请先删除不需要的任务");
        }
        int skipped = 0;
        int requeued = 0;
        int added = 0;
        for (Object obj3 : arrayList2) {
            TaskRequest taskRequest2 = (TaskRequest) obj3;
            Collection<DownloadRequest> collectionValues2 = linkedHashMap.values();
            Iterator<DownloadRequest> it = collectionValues2.iterator();
            DownloadRequest item;
            while (true) {
                if (!it.hasNext()) {
                    item = null;
                    break;
                }
                item = it.next();
                if (Equality.equal(item.key, taskRequest2.key)) {
                    break;
                }
            }
            // UUID text without dashes is 32 lowercase hex characters, matching the id pattern
            // that decodeIndex and fileFor require.
            if (item == null) {
                String string = UUID.randomUUID().toString();
                String newId = string.replace("-", "");
                linkedHashMap.put(newId, new DownloadRequest(newId, taskRequest2.key, taskRequest2.title, taskRequest2.episode, taskRequest2.poster, taskRequest2.request, 0L, null, null, 0L, 65472));
                added++;
            } else {
                List listListOf = Arrays.asList(new String[]{"paused", "failed"});
                // Requeues only a paused or failed task whose error lacks the 资源已变化 text and whose
                // request is not blank, resetting its progress. Any other existing task with the
                // key counts as skipped.
                if (listListOf.contains(item.state) && !TextUtils2.contains(item.error, "资源已变化", false) && !TextUtils2.isBlank(item.request)) {
                    linkedHashMap.put(item.id, DownloadRequest.copy(item, "queued", 0L, 0, 0, "", null, null, false, null, 64447));
                    requeued++;
                    continue;
                }
                skipped++;
            }
        }
        RecoverableFile jsonFileStore = this.store;
        Collection<DownloadRequest> collectionValues3 = linkedHashMap.values();
        ArrayList arrayList3 = new ArrayList(CollectionUtils2.sizeOrDefault(collectionValues3, 10));
        Iterator<DownloadRequest> it2 = collectionValues3.iterator();
        while (it2.hasNext()) {
            arrayList3.add(it2.next().toJson());
        }
        String string2 = new JSONArray((Collection) arrayList3).toString();
        // The index is written before items and snapshot change, so a throwing write aborts the
        // batch with nothing applied.
        jsonFileStore.write(string2);
        this.items.clear();
        this.items.putAll(linkedHashMap);
        this.snapshot = Collections.unmodifiableMap(new LinkedHashMap(linkedHashMap));
        return new EnqueueResult(added, skipped, requeued);
    }

    /**
     * Builds the file for an id inside directory. The id must be 32 lowercase hex characters, and
     * the canonical file's parent must equal the canonical directory. Otherwise
     * Logger2.invalidArgument is called and null is returned.
     */
    public final File fileFor(String str) {
        try {
            Pattern patternCompile = Pattern.compile("[a-f0-9]{32}");
            if (!patternCompile.matcher(str).matches()) {
                Logger2.invalidArgument("Failed requirement.");
                return null;
            }
            File file = new File(this.directory, str);
            if (!Equality.equal(file.getCanonicalFile().getParentFile(), this.directory.getCanonicalFile())) {
                Logger2.invalidArgument("Failed requirement.");
                return null;
            }
            return file;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final DownloadRequest get(String str) {
        return (DownloadRequest) this.snapshot.get(str);
    }

    public final List sortedItems() {
        return CollectionUtils.sortedWith(this.snapshot.values(), new Comparator2((byte) 9));
    } //对下载数据排序

    /**
     * Works in three steps. Under the lock, the task is marked deleting and persisted. Without the
     * lock, its file is removed through deleter. Under the lock again, the entry is removed and
     * persisted. A failure after the id is claimed turns a still-deleting task into delete_failed
     * with a retry message, then rethrows the original exception. The finally block always frees
     * the id, including when the id is unknown.
     */
    public final void delete(String str) {
        if (!ConcurrentUtils.addToSet(this.busyIds, str)) {
            return;
        }
        try {
            synchronized (this) {
                DownloadRequest downloadItem = (DownloadRequest) this.items.get(str);
                if (downloadItem == null) {
                    return;
                }
                this.items.put(str, DownloadRequest.copy(downloadItem, "deleting", 0L, 0, 0, null, null, null, false, null, 65471));
                // If the deleting mark cannot be saved, the old item is restored before
                // rethrowing, so the task does not stay marked deleting.
                try {
                    persist();
                } catch (Exception e) {
                    this.items.put(str, downloadItem);
                    throw e;
                }
            }
            // Runs outside the lock, so slow file removal does not block other calls; meanwhile
            // update refuses this id.
            if (!((Boolean) this.deleter.invoke(fileFor(str)))) {
                throw new IllegalStateException("文件删除未完成，请重试");
            }
            synchronized (this) {
                DownloadRequest downloadItem2 = (DownloadRequest) this.items.remove(str);
                if (downloadItem2 != null) {
                    try {
                        persist();
                    } catch (Exception e2) {
                        this.items.put(str, downloadItem2);
                        throw e2;
                    }
                }
            }
        } catch (Exception e3) {
            synchronized (this) {
                DownloadRequest downloadItem3 = (DownloadRequest) this.items.get(str);
                // Only a task still marked deleting is downgraded; after a failed first persist
                // the restored item stays untouched.
                if (downloadItem3 != null && Equality.equal(downloadItem3.state, "deleting")) {
                    this.items.put(str, DownloadRequest.copy(downloadItem3, "delete_failed", 0L, 0, 0, "文件删除未完成，请重试删除；剩余文件已保留", null, null, false, null, 64447));
                    Object outcome;
                    try {
                        persist();
                        outcome = kotlin.Unit.INSTANCE;
                    } catch (Throwable thrown) {
                        outcome = new FailureResult(thrown);
                    }
                    // if saving failed, at least refresh the in-memory snapshot
                    if (Result.exceptionOrNull(outcome) != null) {
                        this.snapshot = Collections.unmodifiableMap(new LinkedHashMap(this.items));
                    }
                }
            }
            throw e3;
        } finally {
            ConcurrentUtils.removeMember(this.busyIds, str);
        }
    }

    /**
     * Serializes every item, writes the result, and only then publishes a new snapshot, so a
     * throwing write keeps the old snapshot. Every caller here holds the instance lock while
     * calling it.
     */
    public final void persist() {
        RecoverableFile jsonFileStore = this.store;
        Collection<DownloadRequest> values = this.items.values();
        Collection collection = new ArrayList(CollectionUtils2.sizeOrDefault(values, 10));
        for (DownloadRequest downloadItem : values) {
            collection.add(downloadItem.toJson());
        }
        String string = new JSONArray(collection).toString();
        jsonFileStore.write(string);
        this.snapshot = Collections.unmodifiableMap(new LinkedHashMap(this.items));
    }

    /**
     * Applies function1 to the current item under the lock. It returns the new item, or the
     * unchanged item when the id is busy or deleting, or null for an unknown id. The new item must
     * keep the same id. With z true the change is written at once. With z false only the snapshot
     * is refreshed, and the file catches up at the next persist. A throwing write restores the
     * previous item.
     */
    public final DownloadRequest update(String str, boolean z, Callback2 function1) {
        synchronized (this) {
            DownloadRequest downloadItem = (DownloadRequest) this.items.get(str);
            if (downloadItem != null) {
                if (!ConcurrentUtils.containsItem(this.busyIds, str) && !Equality.equal(downloadItem.state, "deleting")) {
                    DownloadRequest downloadNew = (DownloadRequest) function1.invoke(downloadItem);
                    if (!Equality.equal(downloadNew.id, str)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    this.items.put(str, downloadNew);
                    try {
                        if (z) {
                            persist();
                        } else {
                            this.snapshot = Collections.unmodifiableMap(new LinkedHashMap(this.items));
                        }
                        return downloadNew;
                    } catch (Exception e) {
                        this.items.put(str, downloadItem);
                        throw e;
                    }
                }
                return downloadItem;
            }
        }
        return null;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
