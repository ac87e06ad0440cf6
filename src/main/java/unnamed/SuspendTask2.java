/*
 * A suspend-lambda class that runs one of nine background jobs, chosen by a byte tag fixed at
 * construction. The jobs are: resolve a media source, read a backup file of at most 16 MB, merge
 * and apply a backup restore with an on-disk journal for rollback, flush cookies, apply or refresh
 * a launcher icon, attach a lifecycle observer or cancel a task, dispatch a URL callback, and
 * build a playlist selection for a channel. invoke first calls create, which copies the tag and
 * the bound values into a fresh instance tied to the given continuation. It then calls
 * invokeSuspend on that copy, which switches on the tag and runs the job. Every job first rethrows
 * a failed incoming result and then works only with receiverRef and argument.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import dev.belsara.app.AudioPlaybackService;
import dev.belsara.app.PlayerActivity;
import dev.belsara.app.BelsaRaApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance carries one job; the receiver and argument types differ per tag and are recovered
 * by casts in create and invokeSuspend, so the tag and the stored objects must always agree.
 */
public final class SuspendTask2 extends AbstractLambda implements Function2 {
    /**
     * Tags 0 to 7 have their own branches; the default branch covers tag 8, and create turns any
     * other tag into 8 on the copy it builds.
     */
    public final byte taskType;
    /**
     * Not final because tags 5, 6 and 8 build their instance without a receiver and then store
     * here the first value passed to invoke.
     */
    public Object receiverRef;
    /**
     * Job input fixed when the lambda is built; create passes it unchanged to each copy.
     */
    public final Object argument;

    /**
     * Used when both the receiver and the argument are known before invoke is called (tags 0 to 4
     * and 7).
     */
    public SuspendTask2(Object obj, Object obj2, Continuation continuation, byte b) {
        super(2, continuation);
        this.taskType = b;
        this.receiverRef = obj;
        this.argument = obj2;
    }

    /**
     * Leaves receiverRef null; create fills it right after construction for tags 5, 6 and 8.
     */
    public SuspendTask2(Object obj, Continuation continuation, byte b) {
        super(2, continuation);
        this.taskType = b;
        this.argument = obj;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds the runnable copy: for tags 0 to 4 and 7 the receiver comes from this instance
        // and obj is ignored; for the other tags obj becomes the copy's receiverRef.
        byte b = taskType;
        Object obj2 = this.argument;
        switch (b) {
            case 0:
                return new SuspendTask2((MediaCacheHolder) receiverRef, (AudioPlaybackService) obj2, continuation, (byte) 0);
            case 1:
                return new SuspendTask2((BackupRestoreManager) receiverRef, (Uri) obj2, continuation, (byte) 1);
            case 2:
                return new SuspendTask2((BackupRestoreManager) receiverRef, (JSONObject) obj2, continuation, (byte) 2);
            case 3:
                return new SuspendTask2((PlayCallback) receiverRef, (String) obj2, continuation, (byte) 3);
            case 4:
                return new SuspendTask2((IconPickerView) receiverRef, (LauncherIcon) obj2, continuation, (byte) 4);
            case 5:
                // Tag 5 later reads this receiver as the ResultProvider whose task it may cancel;
                // tag 6 reads it as the URL string.
                SuspendTask2 suspendTask2 = new SuspendTask2((LifecycleHolder) obj2, continuation, (byte) 5);
                suspendTask2.receiverRef = obj;
                return suspendTask2;
            case 6:
                SuspendTask2 suspendTask22 = new SuspendTask2((CallbackDispatcher) obj2, continuation, (byte) 6);
                suspendTask22.receiverRef = obj;
                return suspendTask22;
            case 7:
                return new SuspendTask2((PlayerActivity) receiverRef, (PlaybackRequest) obj2, continuation, (byte) 7);
            default:
                // The copy is always tagged 8 here, whatever byte this instance held.
                SuspendTask2 suspendTask23 = new SuspendTask2((BelsaRaApplication) obj2, continuation, (byte) 8);
                suspendTask23.receiverRef = obj;
                return suspendTask23;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Entry point: creates a fresh copy and starts it with Unit as the resumed value, so
        // ResultUtils.throwOnFailure in each branch passes on the first run.
        byte b = taskType;
        // Tags 2, 3, 5 and 8 discard what invokeSuspend returned and hand Unit back to the caller
        // instead, so the null that tag 2 returns on an aborted restore is not seen here.
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0:
                return ((SuspendTask2) create((ResultProvider) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 1:
                return ((SuspendTask2) create((ResultProvider) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 2:
                ((SuspendTask2) create((ResultProvider) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 3:
                ((SuspendTask2) create((ResultProvider) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 4:
                return ((SuspendTask2) create((ResultProvider) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 5:
                ((SuspendTask2) create((ResultProvider) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 6:
                // Tag 6 expects the URL as the first argument because create stores it as the
                // receiver that invokeSuspend reads.
                return ((SuspendTask2) create((String) obj, (Continuation) obj2)).invokeSuspend(unit);
            case 7:
                return ((SuspendTask2) create((ResultProvider) obj, (Continuation) obj2)).invokeSuspend(unit);
            default:
                ((SuspendTask2) create((ResultProvider) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Any Throwable, checked or not, leaves through rethrow, so IOException and JSONException
        // from the jobs propagate without being declared.
        try {
            byte b = taskType;
            switch (b) {
                case 0:
                    // Rethrows the exception if the resumed value is a failure, before any work is
                    // done; every branch starts this way.
                    ResultUtils.throwOnFailure(obj);
                    return ((MediaCacheHolder) receiverRef).resolveSource((AudioPlaybackService) argument);
                case 1: {
                    ResultUtils.throwOnFailure(obj);
                    // The content resolver may return null for the URI; in that case control falls
                    // through to the error log and the method returns null.
                    InputStream openInputStream = ((BackupRestoreManager) receiverRef).activity.getContentResolver().openInputStream((Uri) argument);
                    if (openInputStream != null) {
                        String text;
                        try {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            // Reads in 8192-byte chunks into memory.
                            byte[] bArr = new byte[8192];
                            while (true) {
                                int read = openInputStream.read(bArr);
                                // A negative count (end of stream) ends the loop; otherwise a
                                // chunk is refused if it would take the total past 16777216 bytes
                                // (16 × 1024 × 1024), so a file of exactly that size is accepted.
                                // Example: with 16,775,000 bytes held, an 8192-byte chunk gives
                                // 16,783,192 and throws IllegalArgumentException.
                                if (read < 0) {
                                    break;
                                } else if (byteArrayOutputStream.size() + read > 16777216) {
                                    throw new IllegalArgumentException("备份超过 16 MB 限制");
                                } else {
                                    byteArrayOutputStream.write(bArr, 0, read);
                                }
                            }
                            // Decodes only after the whole stream has been read, so a multi-byte
                            // UTF-8 character that spans two chunks is never split.
                            text = byteArrayOutputStream.toString("UTF-8");
                        } catch (Throwable e) {
                            // On any failure, including the size limit, the stream goes to
                            // AppUtils.closeFinally together with the error, and the same error is
                            // then rethrown.
                            AppUtils.closeFinally(openInputStream, e);
                            throw e;
                        }
                        // The success path closes the stream explicitly before returning the text.
                        openInputStream.close();
                        if (text != null) {
                            return text;
                        }
                    }
                    // Reached only when no stream could be opened; the caller gets null instead of
                    // an exception.
                    Logger2.error("无法打开所选文件");
                    return null;
                }
                // Restore job. It builds a backup of the current files, merges it section by
                // section with the incoming backup, and plans every file write as a
                // target-to-content entry. It then writes a journal, applies the writes and
                // preferences, and removes the journal. The job returns null without writing
                // anything whenever a planned target collides with an unregistered file, and
                // returns Unit on success.
                case 2: {
                    ResultUtils.throwOnFailure(obj);
                    File filesDir = ((BackupRestoreManager) receiverRef).activity.getFilesDir();
                    JSONObject buildBackup = BackupFormat.buildBackup(filesDir, new JSONObject(), true, false);
                    File filesDir2 = ((BackupRestoreManager) receiverRef).activity.getFilesDir();
                    JSONObject jSONObject = (JSONObject) argument;
                    // Planned writes keyed by target file; insertion order is kept, and that order
                    // fixes the index each target gets in the journal.
                    LinkedHashMap<File, String> linkedHashMap = new LinkedHashMap<>();
                    // Collects the record keys of modules already present in the current backup;
                    // merged modules not in this set are treated as new.
                    JSONArray jSONArray5 = buildBackup.getJSONArray("modules");
                    List<JSONObject> list = CoroutineUtil.toList(jSONArray5);
                    ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(list, 10));
                    for (JSONObject jSONObject2 : list) {
                        arrayList.add(BackupFormat.recordKey("modules", jSONObject2));
                    }
                    Set<String> set = kotlin.collections.CollectionsKt.toSet(arrayList);
                    // Merged module records from the current and incoming backups, as produced by
                    // BackupFormat.mergeRecords.
                    List<JSONObject> mergeEntries3 = BackupFormat.mergeRecords(buildBackup, jSONObject, "modules");
                    File resolveInsideDir = BackupFormat.resolveInSandbox(filesDir2, "library/global-parameters.json");
                    Object parameterResult;
                    // Any failure to read or parse global-parameters.json, including a missing
                    // file, is kept as a Failure and replaced by an empty object on the next line.
                    try {
                        parameterResult = new JSONObject(kotlin.io.FilesKt.readText(resolveInsideDir, kotlin.text.Charsets.UTF_8));
                    } catch (Throwable e) {
                        parameterResult = new Failure(e);
                    }
                    JSONObject jSONObject3 = (JSONObject) (Result.exceptionOrNull(parameterResult) != null ? new JSONObject() : parameterResult);
                    ArrayList arrayList2 = new ArrayList();
                    // Keeps only the merged modules whose key is not in the current backup.
                    for (Object obj2 : mergeEntries3) {
                        if (!set.contains(BackupFormat.recordKey("modules", (JSONObject) obj2))) {
                            arrayList2.add(obj2);
                        }
                    }
                    Iterator it = arrayList2.iterator();
                    boolean z2 = false;
                    // Adds each new module's parameters under "<moduleKey>:<paramName>" only when
                    // that key is absent, so existing values win. For example, key "abc" with
                    // parameter "token" becomes "abc:token". z2 records whether anything was
                    // added, so the file is rewritten only when needed.
                    while (it.hasNext()) {
                        JSONObject jSONObject4 = (JSONObject) it.next();
                        JSONObject optJSONObject = jSONObject4.optJSONObject("parameters");
                        if (optJSONObject != null) {
                            Iterator<String> keys = optJSONObject.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                String moduleParameterKey = StringFormat.concat(BackupFormat.recordKey("modules", jSONObject4), ":", next);
                                if (!jSONObject3.has(moduleParameterKey)) {
                                    jSONObject3.put(moduleParameterKey, optJSONObject.getString(next));
                                    z2 = true;
                                }
                            }
                        }
                    }
                    if (z2) {
                        String jSONObject5 = jSONObject3.toString();
                        linkedHashMap.put(resolveInsideDir, jSONObject5);
                    }
                    // Reads the stored modules.json through BackupFormat.readList, with
                    // checkStoredModules as the callback it is given.
                    File resolveInsideDir2 = BackupFormat.resolveInSandbox(filesDir2, "library/modules.json");
                    Iterable readListWithFallback = BackupFormat.readList(items -> {
                        BackupFormat.checkStoredModules(items);
                        return Unit.INSTANCE;
                    }, resolveInsideDir2);
                    // Sizes the map from the list size (10 when that cannot be known), never below
                    // 16.
                    int capacity = kotlin.collections.MapsKt.mapCapacity(CollectionUtils2.sizeOrDefault(readListWithFallback, 10));
                    LinkedHashMap<String, JSONObject> linkedHashMap2 = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                    // Stored modules indexed by record key; if a key repeats, the later entry
                    // replaces the earlier one.
                    for (Object obj3 : readListWithFallback) {
                        linkedHashMap2.put(BackupFormat.recordKey("modules", (JSONObject) obj3), (JSONObject) obj3);
                    }
                    LinkedHashMap<String, JSONObject> linkedHashMap3 = new LinkedHashMap<>();
                    // linkedHashMap3 holds the stored modules whose manifest id is not in the
                    // current-backup set and that either report isXptvHost or have a script file
                    // that BackupFormat.containsRemoteHosts accepts. These count as registered for
                    // the script check below and are kept in the final module list.
                    for (Map.Entry<String, JSONObject> entry : linkedHashMap2.entrySet()) {
                        WidgetManifest parseModuleManifest = ApiParser.parseModuleManifest(entry.getValue().getString("metadata"));
                        if (!set.contains(parseModuleManifest.id)) {
                            if (parseModuleManifest.isXptvHost()) {
                                linkedHashMap3.put(entry.getKey(), entry.getValue());
                            } else {
                                File resolveInsideDir3 = BackupFormat.resolveInSandbox(filesDir2, "library/scripts/" + CoroutineUtil.safeName(parseModuleManifest.id) + ".js");
                                if (resolveInsideDir3.isFile() && BackupFormat.containsRemoteHosts(resolveInsideDir3)) {
                                    linkedHashMap3.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    }
                    // For each new module, the script goes to library/scripts/<safeName(key)>.js.
                    // If something already exists there and the key is not in linkedHashMap3, or
                    // the path is not a regular file, the restore stops with null before any file
                    // is written.
                    Iterator it3 = mergeEntries3.iterator();
                    while (it3.hasNext()) {
                        JSONObject jSONObject6 = (JSONObject) it3.next();
                        String entryKey = BackupFormat.recordKey("modules", jSONObject6);
                        if (!set.contains(entryKey)) {
                            File resolveInsideDir4 = BackupFormat.resolveInSandbox(filesDir2, "library/scripts/" + CoroutineUtil.safeName(entryKey) + ".js");
                            if (resolveInsideDir4.exists() && (!linkedHashMap3.containsKey(entryKey) || !resolveInsideDir4.isFile())) {
                                Logger2.error("发现未登记的脚本文件，已停止恢复");
                                return null;
                            }
                            String string = jSONObject6.getString("script");
                            linkedHashMap.put(resolveInsideDir4, string);
                        }
                    }
                    // Final list of merged modules. A stored entry is reused only when its key is
                    // both stored and in the current-backup set; otherwise a new entry with the
                    // merged metadata and sourceUrl is built, where optString yields an empty
                    // string for a missing sourceUrl.
                    int capacity2 = kotlin.collections.MapsKt.mapCapacity(CollectionUtils2.sizeOrDefault(mergeEntries3, 10));
                    LinkedHashMap<String, JSONObject> linkedHashMap4 = new LinkedHashMap<>(capacity2 < 16 ? 16 : capacity2);
                    for (JSONObject jSONObject7 : mergeEntries3) {
                        String entryKey2 = BackupFormat.recordKey("modules", jSONObject7);
                        JSONObject jSONObject8 = linkedHashMap2.get(entryKey2);
                        if (jSONObject8 == null || !set.contains(entryKey2)) {
                            jSONObject8 = new JSONObject().put("metadata", jSONObject7.getString("metadata")).put("sourceUrl", jSONObject7.optString("sourceUrl"));
                        }
                        linkedHashMap4.put(entryKey2, jSONObject8);
                    }
                    // Stored modules that are absent from the merged list survive only if they are
                    // in linkedHashMap3 or their key appears in BuiltinVideoSources.sources.
                    LinkedHashMap<String, JSONObject> linkedHashMap5 = new LinkedHashMap<>();
                    for (Map.Entry<String, JSONObject> entry2 : linkedHashMap2.entrySet()) {
                        String key = entry2.getKey();
                        if (!linkedHashMap4.containsKey(key) && (linkedHashMap3.containsKey(key) || BuiltinVideoSources.sources.containsKey(key))) {
                            linkedHashMap5.put(key, entry2.getValue());
                        }
                    }
                    // Merged entries come first, then the surviving stored ones; the same text is
                    // planned for modules.json and for its .last-good copy.
                    JSONArray jSONArray6 = new JSONArray(kotlin.collections.CollectionsKt.plus(linkedHashMap4.values(), (Iterable) linkedHashMap5.values()));
                    String jSONArray7 = jSONArray6.toString();
                    linkedHashMap.put(resolveInsideDir2, jSONArray7);
                    linkedHashMap.put(BackupFormat.resolveInSandbox(filesDir2, "library/modules.json.last-good"), jSONArray7);
                    // Rules follow the module pattern: each rule that is new to the current backup
                    // is written to web-rules/<key>.json, and an existing file at that path stops
                    // the restore with null.
                    JSONArray jSONArray8 = buildBackup.getJSONArray("rules");
                    List<JSONObject> list2 = CoroutineUtil.toList(jSONArray8);
                    ArrayList arrayList4 = new ArrayList(CollectionUtils2.sizeOrDefault(list2, 10));
                    for (JSONObject jSONObject9 : list2) {
                        arrayList4.add(BackupFormat.recordKey("rules", jSONObject9));
                    }
                    Set<String> set2 = kotlin.collections.CollectionsKt.toSet(arrayList4);
                    for (JSONObject jSONObject10 : BackupFormat.mergeRecords(buildBackup, jSONObject, "rules")) {
                        if (!set2.contains(BackupFormat.recordKey("rules", jSONObject10))) {
                            File resolveInsideDir5 = BackupFormat.resolveInSandbox(filesDir2, "web-rules/" + BackupFormat.recordKey("rules", jSONObject10) + ".json");
                            if (resolveInsideDir5.exists()) {
                                Logger2.error("发现未登记的规则文件，已停止恢复");
                                return null;
                            }
                            String jSONObject11 = jSONObject10.toString();
                            linkedHashMap.put(resolveInsideDir5, jSONObject11);
                        }
                    }
                    // The merged list replaces the vod sources in full, in both the main file and
                    // the .last-good file.
                    JSONArray jSONArray9 = new JSONArray(BackupFormat.mergeRecords(buildBackup, jSONObject, "vod"));
                    String jSONArray10 = jSONArray9.toString();
                    linkedHashMap.put(BackupFormat.resolveInSandbox(filesDir2, "vod/sources.json"), jSONArray10);
                    linkedHashMap.put(BackupFormat.resolveInSandbox(filesDir2, "vod/sources.json.last-good"), jSONArray10);
                    // Playlists follow the rule pattern, with .m3u files holding each record's
                    // "playlist" text.
                    JSONArray jSONArray11 = buildBackup.getJSONArray("m3u");
                    List<JSONObject> list3 = CoroutineUtil.toList(jSONArray11);
                    ArrayList arrayList5 = new ArrayList(CollectionUtils2.sizeOrDefault(list3, 10));
                    for (JSONObject jSONObject12 : list3) {
                        arrayList5.add(BackupFormat.recordKey("m3u", jSONObject12));
                    }
                    Set<String> set3 = kotlin.collections.CollectionsKt.toSet(arrayList5);
                    List<JSONObject> mergeEntries4 = BackupFormat.mergeRecords(buildBackup, jSONObject, "m3u");
                    for (JSONObject jSONObject13 : mergeEntries4) {
                        if (!set3.contains(BackupFormat.recordKey("m3u", jSONObject13))) {
                            File resolveInsideDir6 = BackupFormat.resolveInSandbox(filesDir2, "m3u/" + BackupFormat.recordKey("m3u", jSONObject13) + ".m3u");
                            if (resolveInsideDir6.exists()) {
                                Logger2.error("发现未登记的直播文件，已停止恢复");
                                return null;
                            }
                            String string2 = jSONObject13.getString("playlist");
                            linkedHashMap.put(resolveInsideDir6, string2);
                        }
                    }
                    // sources.json is built from each merged record's "record" object;
                    // getJSONObject throws a JSONException for an entry without one, and that
                    // exception leaves the method through rethrow.
                    JSONArray jSONArray12 = new JSONArray();
                    for (JSONObject jSONObject14 : mergeEntries4) {
                        jSONArray12.put(jSONObject14.getJSONObject("record"));
                    }
                    String jSONArray13 = jSONArray12.toString();
                    linkedHashMap.put(BackupFormat.resolveInSandbox(filesDir2, "m3u/sources.json"), jSONArray13);
                    linkedHashMap.put(BackupFormat.resolveInSandbox(filesDir2, "m3u/sources.json.last-good"), jSONArray13);
                    // Keeps only the last 200 merged visits; with 350 merged visits, entries 151
                    // to 350 are kept.
                    linkedHashMap.put(BackupFormat.resolveInSandbox(filesDir2, "browse-history.json"), new JSONArray(kotlin.collections.CollectionsKt.takeLast(BackupFormat.mergeRecords(buildBackup, jSONObject, "visits"), 200)).toString());
                    // getJSONObject throws if the incoming backup has no "preferences" object,
                    // which aborts before anything is written.
                    JSONObject jSONObject15 = ((JSONObject) argument).getJSONObject("preferences");
                    BackupRestoreManager backupRestoreManager = (BackupRestoreManager) receiverRef;
                    List arrayList6 = new ArrayList();
                    // Builds a map from preference file name to matching keys, covering only files
                    // that appear in the backup and that have at least one matching key. The map
                    // goes into the journal and is passed to applyBackup.
                    for (Object obj4 : backupRestoreManager.prefFileNames) {
                        JSONObject optJSONObject2 = jSONObject15.optJSONObject((String) obj4);
                        kotlin.Pair pair = null;
                        if (optJSONObject2 != null) {
                            SharedPreferences sharedPreferences = backupRestoreManager.activity.getSharedPreferences((String) obj4, 0);
                            Iterator<String> keys2 = optJSONObject2.keys();
                            // Only keys that already exist in the preference file are recorded.
                            Collection list4 = kotlin.sequences.SequencesKt.toList(new ErrorQuery(kotlin.sequences.SequencesKt.asSequence(keys2), false, new DispatchLambda(1, sharedPreferences, SharedPreferences.class, "contains", "contains(Ljava/lang/String;)Z", 0, (byte) 0)));
                            pair = new kotlin.Pair((String) obj4, list4);
                            if (list4.isEmpty()) {
                                pair = null;
                            }
                        }
                        if (pair != null) {
                            arrayList6.add(pair);
                        }
                    }
                    Map map2 = kotlin.collections.MapsKt.toMap(arrayList6);
                    File filesDir3 = ((BackupRestoreManager) receiverRef).activity.getFilesDir();
                    // How the store's files are used here: tertiary is the journal file, secondary
                    // is the folder of original copies, and primary is the base directory for
                    // journal paths.
                    ConfigStore backupStore = new ConfigStore(filesDir3);
                    // An existing journal means an earlier restore was never finished or rolled
                    // back, so a new one is refused with null.
                    if (!((File) backupStore.tertiary).isFile()) {
                        // A stale copies folder is removed first. A failed delete or failed mkdirs
                        // logs an error and returns null, and mkdirs runs only after the folder is
                        // absent.
                        if (((File) backupStore.secondary).exists() && !kotlin.io.FilesKt.deleteRecursively((File) backupStore.secondary)) {
                            Logger2.error("无法清理旧的恢复记录");
                        } else if (!((File) backupStore.secondary).mkdirs()) {
                            Logger2.error("无法创建恢复记录");
                        } else {
                            JSONArray jSONArray14 = new JSONArray();
                            Iterator<File> it4 = linkedHashMap.keySet().iterator();
                            // i counts every planned target, so copy names can skip numbers when a
                            // target did not exist before.
                            int i = 0;
                            while (it4.hasNext()) {
                                File target = it4.next();
                                int i2 = i + 1;
                                // Guards the counter against int overflow.
                                if (i < 0) {
                                    CollectionUtils.throwIndexOverflow();
                                    throw null;
                                }
                                // Path of the target relative to the store's base directory, with '/' separators.
                                File canonicalFile = target.getCanonicalFile();
                                // The relative path is computed by comparing normalized path
                                // segments; a different root, or a ".." in the base after the
                                // shared prefix, gives null.
                                File baseDir = (File) backupStore.primary;
                                FilePathComponents components = FilePathComponents.of(canonicalFile);
                                File root = components.root;
                                List segments = FilePathComponents.normalize(components.segments);
                                FilePathComponents baseComponents = FilePathComponents.of(baseDir);
                                File baseRoot = baseComponents.root;
                                List baseSegments = FilePathComponents.normalize(baseComponents.segments);
                                String relativePath;
                                computeRelative: {
                                    // same is the length of the shared prefix. Example: base [a,b]
                                    // and target [a,b,c,d] give same = 2, so no ".." is added and
                                    // the result is "c/d". Target [a,x,y] gives same = 1, so one
                                    // ".." plus a separator is added and the result is "../x/y".
                                    if (root.equals(baseRoot)) {
                                        int baseCount = baseSegments.size();
                                        int count = segments.size();
                                        int min = Math.min(count, baseCount);
                                        int same;
                                        for (same = 0; same < min && Intrinsics.areEqual(segments.get(same), baseSegments.get(same)); same++) {
                                        }
                                        StringBuilder builder = new StringBuilder();
                                        int index = baseCount - 1;
                                        parents: {
                                            if (same <= index) {
                                                while (true) {
                                                    // A ".." segment cannot be climbed past, so the
                                                    // labeled break skips to relativePath = null.
                                                    if (Intrinsics.areEqual(((File) baseSegments.get(index)).getName(), "..")) {
                                                        break parents;
                                                    }
                                                    builder.append("..");
                                                    if (index != same) {
                                                        builder.append(File.separatorChar);
                                                    }
                                                    if (index == same) {
                                                        break;
                                                    }
                                                    index--;
                                                }
                                            }
                                            if (same < count) {
                                                if (same < baseCount) {
                                                    builder.append(File.separatorChar);
                                                }
                                                List rest = kotlin.collections.CollectionsKt.drop(segments, same);
                                                String separator = File.separator;
                                                kotlin.collections.CollectionsKt.joinTo(rest, builder, separator, "", "", -1, "...", null);
                                            }
                                            relativePath = builder.toString();
                                            break computeRelative;
                                        }
                                    }
                                    relativePath = null;
                                }
                                // This throw ends the job after the copies folder is created, and
                                // copies of earlier targets may already be in it; the journal has
                                // not been written yet.
                                if (relativePath == null) {
                                    throw new IllegalArgumentException("this and base files have different roots: " + canonicalFile + " and " + baseDir + ".");
                                }
                                File relativeFile = new File(relativePath);
                                char separatorChar = File.separatorChar;
                                String backupRelativePath;
                                // The journal always stores '/' separators, whatever the platform
                                // uses.
                                if (separatorChar != '/') {
                                    backupRelativePath = relativeFile.getPath().replace(separatorChar, '/');
                                } else {
                                    backupRelativePath = relativeFile.getPath();
                                }
                                // Maps the journal path back to a file through the store. A target
                                // that exists but is not a regular file, such as a directory,
                                // stops the restore with null.
                                File resolveBackupPath = backupStore.resolveRestorePath(backupRelativePath);
                                if (resolveBackupPath.exists() && !resolveBackupPath.isFile()) {
                                    Logger2.error("恢复目标不是文件");
                                    return null;
                                }
                                // Each journal entry records the target's path and whether a file
                                // was there before, which tells rollback whether to restore a copy
                                // or delete the target.
                                jSONArray14.put(new JSONObject().put("path", backupRelativePath).put("existed", resolveBackupPath.isFile()));
                                // A file that existed before is copied to
                                // secondary/indexedName(".original", i) before anything is
                                // overwritten.
                                if (resolveBackupPath.isFile()) {
                                    ConfigStore.copyFile(resolveBackupPath, new File((File) backupStore.secondary, StringFormat.indexedName(".original", i)));
                                }
                                i = i2;
                            }
                            // The journal holds the file entries and the preference map.
                            JSONObject put = new JSONObject().put("files", jSONArray14).put("preferences", new JSONObject(map2));
                            String jSONObject16 = put.toString();
                            // The journal must be on disk before applyRestoredFiles runs. It lists every
                            // target and whether it existed, and each pre-existing file's copy
                            // sits in the secondary directory.
                            ResultUtils.writeText((File) backupStore.tertiary, jSONObject16);
                            // Writes the files, applies the preferences, then deletes the journal.
                            // A failed delete throws, so the rollback below runs rather than
                            // leaving a journal that would block the next restore.
                            try {
                                backupStore.applyRestoredFiles(linkedHashMap);
                                ((BackupRestoreManager) receiverRef).applyBackup(jSONObject15, map2);
                                if (!((File) backupStore.tertiary).delete()) {
                                    throw new IllegalStateException("无法结束备份恢复事务");
                                }
                                // Resets RuleManager.visitLibrary to the targets under library/.
                                // The added separator keeps a folder such as "library-old" from
                                // matching.
                                RuleManager.visitLibrary.clear();
                                for (File target : linkedHashMap.keySet()) {
                                    if (target.getPath().startsWith(BackupFormat.resolveInSandbox(filesDir2, "library").getPath() + File.separator)) {
                                        RuleManager.visitLibrary.add(target);
                                    }
                                }
                            } catch (Exception e) {
                                // Only Exception subclasses reach this catch. Rollback uses the
                                // journal through recoverPendingRestore. If rollback also fails,
                                // BackupRestoreManager.restoring is set and the rollback error is
                                // attached as suppressed; the first error is rethrown either way.
                                try {
                                    backupStore.recoverPendingRestore(new ExportCallback((BackupRestoreManager) receiverRef, (byte) 2));
                                } catch (Exception e2) {
                                    BackupRestoreManager.restoring = true;
                                    AppUtils.addSuppressedCompat(e, e2);
                                }
                                throw e;
                            }
                            // The copies folder is removed only after success, and any failure to
                            // remove it is ignored.
                            try {
                                kotlin.io.FilesKt.deleteRecursively((File) backupStore.secondary);
                            } catch (Throwable unused) {
                            }
                            return Unit.INSTANCE;
                        }
                    } else {
                        // Also the point where failures to prepare the copies folder end up, since
                        // every non-success path returns null at the end.
                        Logger2.error("上次备份恢复尚未回滚");
                    }
                    return null;
                }
                case 3:
                    // Flushes the cookie manager that the session store returns for the given URL
                    // string.
                    ResultUtils.throwOnFailure(obj);
                    ((WebSessionStore) ((PlayCallback) receiverRef).sessionStore).getCookieManager((String) argument).flush();
                    return Unit.INSTANCE;
                case 4: {
                    // Applies the chosen icon's id through LauncherIconManager and returns that
                    // call's result.
                    ResultUtils.throwOnFailure(obj);
                    Context context = ((IconPickerView) receiverRef).getContext();
                    return LauncherIconManager.INSTANCE.applyIcon(context, ((LauncherIcon) argument).id);
                }
                case 5: {
                    // receiverRef is the ResultProvider passed to invoke. If the lifecycle state
                    // compares at or above INITIALIZED, the holder is added as an observer;
                    // otherwise the TaskHandle stored under DrawableFactory.s, if any, is
                    // cancelled.
                    ResultUtils.throwOnFailure(obj);
                    ResultProvider resultProvider3 = (ResultProvider) receiverRef;
                    LifecycleHolder lifecycleHolder = (LifecycleHolder) argument;
                    Lifecycle lifecycle = lifecycleHolder.lifecycle;
                    if (lifecycle.state.compareTo(LifecycleState.INITIALIZED) >= 0) {
                        lifecycle.addObserver(lifecycleHolder);
                    } else {
                        TaskHandle taskHandle = (TaskHandle) resultProvider3.getResult().get(DrawableFactory.s);
                        if (taskHandle != null) {
                            taskHandle.cancel(null);
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 6: {
                    // The URL is the first value passed to invoke, kept as the receiver by create.
                    String url = (String) receiverRef;
                    ResultUtils.throwOnFailure(obj);
                    return ((CallbackDispatcher) argument).invoke(url);
                }
                case 7: {
                    // Builds a selection for the requested channel. It returns null when no
                    // playlist source has the request's id or when no channel with streams has the
                    // request's identity.
                    ResultUtils.throwOnFailure(obj);
                    PlaylistSourceStore playlistSourceStore = new PlaylistSourceStore(new File(((PlayerActivity) receiverRef).getFilesDir(), "m3u"));
                    XtreamSourceRepository xtreamSourceRepository = new XtreamSourceRepository(((PlayerActivity) receiverRef).getApplicationContext(), playlistSourceStore);
                    PlaybackRequest playbackRequest = (PlaybackRequest) argument;
                    M3uChannelStore sourceResolver = ((PlayerActivity) receiverRef).sourceResolver();
                    Iterator iterator = playlistSourceStore.sources.iterator();
                    M3uSource m3uSource = null;
                    while (iterator.hasNext()) {
                        M3uSource candidate = (M3uSource) iterator.next();
                        if (Intrinsics.areEqual(candidate.id, playbackRequest.id)) {
                            m3uSource = candidate;
                            break;
                        }
                    }
                    if (m3uSource == null) {
                        return null;
                    }
                    ArrayList loadChannels = xtreamSourceRepository.loadChannels(m3uSource);
                    ArrayList arrayList7 = new ArrayList();
                    // Channels without streams are dropped first, so every index used later refers
                    // to this filtered list.
                    for (Object channelRef : loadChannels) {
                        if (!((M3uChannelRef) channelRef).channel.streams.isEmpty()) {
                            arrayList7.add(channelRef);
                        }
                    }
                    // i3 stays -1 when no identity matches, and getOrNull(-1) then returns null.
                    int i3 = -1;
                    for (int index = 0; index < arrayList7.size(); index++) {
                        if (Intrinsics.areEqual(((M3uChannelRef) arrayList7.get(index)).identity, playbackRequest.identity)) {
                            i3 = index;
                            break;
                        }
                    }
                    M3uChannelRef m3uChannelRef = (M3uChannelRef) kotlin.collections.CollectionsKt.getOrNull(arrayList7, i3);
                    if (m3uChannelRef == null) {
                        return null;
                    }
                    // Positions of all channels sharing the selected channel's key.
                    IntRange indices = CollectionUtils.indices(arrayList7);
                    // Example: channel keys [A, B, A] with the channel at index 2 selected give
                    // the positions [0, 2].
                    ArrayList arrayList8 = new ArrayList();
                    Iterator indexIterator = indices.iterator();
                    while (true) {
                        IntRangeIterator it7 = (IntRangeIterator) indexIterator;
                        if (!it7.hasNext()) {
                            break;
                        }
                        Object next3 = it7.next();
                        if (Intrinsics.areEqual(((M3uChannelRef) arrayList7.get(((Number) next3).intValue())).channel.key, m3uChannelRef.channel.key)) {
                            arrayList8.add(next3);
                        }
                    }
                    PlaylistSelection playlistSelection = new PlaylistSelection(arrayList7, i3, arrayList8);
                    // Starts the selection at the chosen channel, using the line saved for it by
                    // the source resolver.
                    playlistSelection.setCurrentItem(i3, sourceResolver.getSavedLine(m3uChannelRef), null);
                    return playlistSelection;
                }
                default: {
                    // Refreshes the launcher icon; a failure is logged under "launcher.repair" and
                    // not rethrown, so this job always returns Unit.
                    ResultUtils.throwOnFailure(obj);
                    BelsaRaApplication application = (BelsaRaApplication) argument;
                    Object refreshResult;
                    try {
                        refreshResult = LauncherIconManager.INSTANCE.refreshIcon(application);
                    } catch (Throwable e) {
                        refreshResult = new Failure(e);
                    }
                    Throwable refreshError = Result.exceptionOrNull(refreshResult);
                    if (refreshError != null) {
                        DebugLog.logError("launcher.repair", "", refreshError);
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast does nothing at runtime and the throwable is thrown as it is.
        // The declared RuntimeException is never returned; it only lets callers write "throw
        // rethrow(x)".
        throw (T) thrown;
    }
}
