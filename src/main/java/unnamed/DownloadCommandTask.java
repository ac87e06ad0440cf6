/*
 * One coroutine lambda class whose variant byte picks one of six bodies, each reading its
 * arguments from first, second and third in its own layout. create copies the captured fields into
 * a fresh instance bound to the given continuation, and invoke calls create and then runs
 * invokeSuspend with Unit. Variant 0 writes a JSON string to a Uri, 1 copies unexpired stored
 * cookies into headers, 2 carries out a download command from an Intent, 3 closes a finished
 * download's resources, 4 looks up a Uri's display name, and the default parses source text.
 */
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import dev.belsara.app.DownloadService;
import dev.belsara.app.MainActivity;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.text.Charsets;

public final class DownloadCommandTask extends AbstractLambda implements Function2 {
    public final byte variant;
    public Object first;
    public final Object second;
    public final Object third;

    /**
     * Variant 2: first holds the Intent, second the task id, third the service.
     */
    public DownloadCommandTask(Intent intent, String taskId, DownloadService downloadService, Continuation continuation) {
        super(2, continuation);
        this.variant = 2;
        this.first = intent;
        this.second = taskId;
        this.third = downloadService;
    }

    /**
     * Shared by variants 0 and 3; its parameters arrive in the order first, third, second, so
     * callers must match that order.
     */
    public DownloadCommandTask(Object first, Object third, Object second, Continuation continuation, byte variant) {
        super(2, continuation);
        this.variant = variant;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * Default variant 5: second holds the text to parse, first its name, third its SourceType.
     */
    public DownloadCommandTask(String sourceText, String sourceName, SourceType sourceContext, Continuation continuation) {
        super(2, continuation);
        this.variant = 5;
        this.second = sourceText;
        this.first = sourceName;
        this.third = sourceContext;
    }

    /**
     * Variant 1: first stays empty until create stores the coroutine receiver there.
     */
    public DownloadCommandTask(JsonRequestClient request, ActionHost action, Continuation continuation) {
        super(2, continuation);
        this.variant = 1;
        this.third = request;
        this.second = action;
    }

    /**
     * Variant 4: first stays empty until create stores the coroutine receiver there.
     */
    public DownloadCommandTask(MainActivity mainActivity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.variant = 4;
        this.second = mainActivity;
        this.third = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each branch builds a new instance of the same variant from the captured fields, so one
        // instance can start several runs; 5 and any unlisted value use the default constructor.
        return switch (this.variant) {
            case 0 -> new DownloadCommandTask((BackupRestoreManager) this.first, (Uri) this.third, (String) this.second, continuation, (byte) 0);
            case 1 -> {
                DownloadCommandTask downloadCommandTask = new DownloadCommandTask((JsonRequestClient) this.third, (ActionHost) this.second, continuation);
                // The receiver becomes first, which invokeSuspend later reads as the
                // ResultProvider.
                downloadCommandTask.first = obj;
                yield downloadCommandTask;
            }
            case 2 -> new DownloadCommandTask((Intent) this.first, (String) this.second, (DownloadService) this.third, continuation);
            case 3 -> new DownloadCommandTask((DownloadService) this.first, (EpisodeDownloader) this.third, (DownloadRequest) this.second, continuation, (byte) 3);
            case 4 -> {
                DownloadCommandTask downloadCommandTask2 = new DownloadCommandTask((MainActivity) this.second, (Uri) this.third, continuation);
                downloadCommandTask2.first = obj;
                yield downloadCommandTask2;
            }
            default -> new DownloadCommandTask((String) this.second, (String) this.first, (SourceType) this.third, continuation);
        };
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variants 0 to 3 return Unit whatever invokeSuspend gives back, so the null from variant
        // 0's failed open still yields Unit; 4 and the default return the display name or the
        // parsed source.
        return switch (this.variant) {
            case 0 -> {
                DownloadCommandTask task = (DownloadCommandTask) create(obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                yield unit;
            }
            case 1 -> {
                DownloadCommandTask task = (DownloadCommandTask) create(obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                task.invokeSuspend(unit2);
                yield unit2;
            }
            case 2 -> {
                DownloadCommandTask task = (DownloadCommandTask) create(obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                task.invokeSuspend(unit3);
                yield unit3;
            }
            case 3 -> {
                DownloadCommandTask task = (DownloadCommandTask) create(obj, (Continuation) obj2);
                Unit unit4 = Unit.INSTANCE;
                task.invokeSuspend(unit4);
                yield unit4;
            }
            case 4 -> ((DownloadCommandTask) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default -> ((DownloadCommandTask) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        };
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Checked IO exceptions from any branch leave through sneakyThrow unchanged and unwrapped.
        try {
            switch (this.variant) {
                case 0: {
                    ResultUtils.throwOnFailure(obj);
                    // Mode "wt" opens the target for writing and truncates it, so old content is
                    // replaced, not overlaid.
                    OutputStream openOutputStream = ((BackupRestoreManager) this.first).activity.getContentResolver().openOutputStream((Uri) this.third, "wt");
                    // A null stream is logged and ends the run with null, not an exception.
                    if (openOutputStream == null) {
                        Logger2.error("无法打开所选文件");
                        return null;
                    }
                    // On a write failure closeFinally closes the stream with the error and the
                    // error is rethrown; on success the stream is closed once below.
                    try {
                        String json = (String) this.second;
                        byte[] bytes = json.getBytes(Charsets.UTF_8);
                        openOutputStream.write(bytes);
                    } catch (Throwable e) {
                        AppUtils.closeFinally(openOutputStream, e);
                        throw e;
                    }
                    openOutputStream.close();
                    return Unit.INSTANCE;
                }
                case 1: {
                    ResultProvider resultProvider = (ResultProvider) this.first;
                    ResultUtils.throwOnFailure(obj);
                    Object builder = new CacheBuilder((byte) 1);
                    PersistentCookieJar persistentCookieJar = ((JsonRequestClient) this.third).cookieStore;
                    ArrayList pairs;
                    // The jar is reloaded from storage and read while its monitor is held.
                    synchronized (persistentCookieJar) {
                        persistentCookieJar.loadFromStorage();
                        ArrayList<SavedCookie> arrayList = (ArrayList<SavedCookie>) persistentCookieJar.cookies;
                        ArrayList arrayList2 = new ArrayList<>();
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            // Keeps only saved cookies whose untilMillis is later than the clock's
                            // current value, e.g. 5000 against 4000 is kept and 4000 against 4000
                            // is dropped.
                            if (((SavedCookie) next).untilMillis > ((Number) ((Task) persistentCookieJar.clock).get()).longValue()) {
                                arrayList2.add(next);
                            }
                        }
                        pairs = new ArrayList(CollectionUtils2.sizeOrDefault(arrayList2, 10));
                        Iterator it2 = arrayList2.iterator();
                        while (it2.hasNext()) {
                            SavedCookie savedCookie = (SavedCookie) it2.next();
                            Cookie cookie = savedCookie.cookie;
                            CookieBuilder cookieBuilder = new CookieBuilder();
                            cookieBuilder.name(cookie.name);
                            cookieBuilder.value(cookie.value);
                            cookieBuilder.path(cookie.path);
                            boolean hostOnly = cookie.hostOnly;
                            String domain = cookie.domain;
                            // The host-only flag goes through unchanged as the domain call's
                            // second argument.
                            if (hostOnly) {
                                cookieBuilder.domain(domain, true);
                            } else {
                                cookieBuilder.domain(domain, false);
                            }
                            if (cookie.secure) {
                                cookieBuilder.secure = true;
                            }
                            if (cookie.httpOnly) {
                                cookieBuilder.httpOnly = true;
                            }
                            // Expiry is the earlier of the cookie's own and the saved limit, e.g.
                            // 9000 and 7000 give 7000.
                            cookieBuilder.expiresAt(Math.min(cookie.expiresAt, savedCookie.untilMillis));
                            Cookie builtCookie = cookieBuilder.build();
                            // 构造 HttpUrl
                            HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
                            // The key is an https URL built from the cookie's domain and path,
                            // paired with the rebuilt cookie's text.
                            urlBuilder.scheme("https");
                            urlBuilder.host(cookie.domain);
                            urlBuilder.path(cookie.path);
                            String urlStr = urlBuilder.build().url;
                            String cookieValue = builtCookie.toString();
                            pairs.add(new Pair(urlStr, cookieValue));
                        }
                    }
                    Iterator it3 = pairs.iterator();
                    while (it3.hasNext()) {
                        Pair pair = (Pair) it3.next();
                        ((CacheBuilder) builder).put((String) pair.first, (String) pair.second);
                    }

                    // The map's values are copied to a list first; each is read as a Pair of
                    // header key and value.
                    for (Object entry : (List) kotlin.collections.CollectionsKt.toList(((LinkedHashMap) ((CacheBuilder) builder).map).values())) {
                        Pair pair2 = (Pair) entry;
                        String key = (String) pair2.first;
                        String value = (String) pair2.second;
                        MediaUtils.cancelChildren(resultProvider);
                        ((ActionHost) this.second).putHeader(key, (String) Intrinsics.nonNull(value));
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    String taskId = (String) this.second;
                    DownloadService service = (DownloadService) this.third;
                    ResultUtils.throwOnFailure(obj);
                    try {
                        Intent intent = (Intent) this.first;
                        // A null Intent or one without an action skips the switch and goes
                        // straight to starting the next download.
                        String action = intent != null ? intent.getAction() : null;
                        if (action != null) {
                            switch (action) {
                                // Pause updates the record with mapper 19 and releases resources
                                // only when this task is the current one.
                                case "pause":
                                    int i = DownloadService.INITIAL_ID;
                                    service.getDao().update(taskId, true, new TaskMapper((byte) 19));
                                    if (taskId.equals(service.currentTaskId)) {
                                        service.releaseResources();
                                        break;
                                    }
                                    break;
                                // The current task is updated with mapper 21 and its resources
                                // released rather than its record deleted; any other task's record
                                // is deleted at once.
                                case "delete":
                                    if (taskId.equals(service.currentTaskId)) {
                                        service.getDao().update(taskId, true, new TaskMapper((byte) 21));
                                        service.releaseResources();
                                        break;
                                    } else {
                                        service.getDao().delete(taskId);
                                        break;
                                    }
                                case "resume":
                                    int i2 = DownloadService.INITIAL_ID;
                                    service.getDao().update(taskId, true, new TaskMapper((byte) 18));
                                    break;
                                // Restart is refused for the current task; the throw lands in the
                                // catch below, which logs and stops the service.
                                case "restart": {
                                    if (!taskId.equals(service.currentTaskId)) {
                                        File f = service.getDao().fileFor(taskId);
                                        // The old file is removed recursively first, and if that
                                        // fails the task is not updated.
                                        if (f.exists() && !kotlin.io.FilesKt.deleteRecursively(f)) {
                                            throw new IllegalStateException("无法清理旧资源");
                                        }
                                        service.getDao().update(taskId, true, new TaskMapper((byte) 17));
                                        break;
                                    } else {
                                        throw new IllegalStateException("请先暂停下载");
                                    }
                                }
                                // Queues a fresh TaskRequest for each paused or failed item that
                                // has a url and whose message lacks the given text.
                                case "resumeAll": {
                                    int i3 = DownloadService.INITIAL_ID;
                                    DownloadRepository dao = service.getDao();
                                    Iterator it4 = service.getDao().sortedItems().iterator();

                                    DownloadRepository dao2;
                                    ArrayList arrayList4 = new ArrayList();
                                    while (it4.hasNext()) {
                                        Object next = it4.next();
                                        DownloadRequest downloadItem = (DownloadRequest) next;
                                        if (ArrayCopies.asList(new String[]{"paused", "failed"}).contains(downloadItem.status) && !StringUtils2.contains(downloadItem.message, "资源已变化", false) && !StringUtils2.isNullOrEmpty(downloadItem.url)) {
                                            arrayList4.add(next);
                                        }
                                    }
                                    dao2 = dao;

                                    ArrayList mappedList = new ArrayList(CollectionUtils2.sizeOrDefault(arrayList4, 10));
                                    Iterator it5 = arrayList4.iterator();
                                    while (it5.hasNext()) {
                                        DownloadRequest item = (DownloadRequest) it5.next();
                                        mappedList.add(new TaskRequest(item.name, item.group, item.type, item.dir, item.url));
                                    }
                                    dao2.enqueue(mappedList);
                                    break;
                                }
                                // Running and queued items are updated with mapper 20, then
                                // resources are released once for all of them.
                                case "pauseAll":
                                    int i4 = DownloadService.INITIAL_ID;
                                    Iterator it6 = service.getDao().sortedItems().iterator();
                                    ArrayList arrayList5 = new ArrayList();
                                    while (it6.hasNext()) {
                                        Object next2 = it6.next();
                                        if (ArrayCopies.asList(new String[]{"running", "queued"}).contains(((DownloadRequest) next2).status)) {
                                            arrayList5.add(next2);
                                        }
                                    }
                                    Iterator it7 = arrayList5.iterator();
                                    while (it7.hasNext()) {
                                        service.getDao().update(((DownloadRequest) it7.next()).id, true, new TaskMapper((byte) 20));
                                    }
                                    service.releaseResources();
                                    break;
                            }
                        }
                        int i5 = DownloadService.INITIAL_ID;
                        // Every command that returns normally, including unknown actions, ends by
                        // starting the next download.
                        service.startNextDownload();
                    } catch (CancellationException e) {
                        throw e;
                    } catch (Exception e2) {
                        AnalyticsLogger logStore = DebugLog.logStore;
                        DebugLog.logError("download.command", "", e2);
                        service.stopSelf();
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    ResultUtils.throwOnFailure(obj);
                    // The session is closed and cleared, then the downloader closed, before the
                    // record is looked at.
                    DownloadSession downloadSession = ((DownloadService) this.first).database;
                    if (downloadSession != null) {
                        downloadSession.close();
                    }
                    ((DownloadService) this.first).database = null;
                    ((EpisodeDownloader) this.third).close();

                    DownloadRequest item = ((DownloadService) this.first).getDao().get(((DownloadRequest) this.second).id);
                    // A missing record compares as null, so only a record whose status is exactly
                    // "deleting" is deleted.
                    if (Intrinsics.areEqual(item != null ? item.status : null, "deleting")) {
                        ((DownloadService) this.first).getDao().delete(((DownloadRequest) this.second).id);
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    ResultProvider scope = (ResultProvider) this.first;
                    ResultUtils.throwOnFailure(obj);
                    Context context = (MainActivity) this.second;
                    Uri uri = (Uri) this.third;
                    Object displayName;
                    try {
                        // Only the display-name column is asked for; a null cursor means no name.
                        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                        if (cursor == null) {
                            displayName = null;
                        } else {
                            try {
                                // An empty cursor yields null; a read error closes the cursor and
                                // is rethrown to the outer catch.
                                displayName = cursor.moveToFirst() ? cursor.getString(0) : null;
                            } catch (Throwable e) {
                                AppUtils.closeFinally(cursor, e);
                                throw e;
                            }
                            cursor.close();
                        }
                    } catch (Throwable e) {
                        // Any failure, including a rethrown cursor error, is wrapped as Failure
                        // and turned into null below, so callers get a name or null.
                        displayName = new Failure(e);
                    }
                    return !(displayName instanceof Failure) ? displayName : null;
                }
                default: {
                    ResultUtils.throwOnFailure(obj);
                    ArrayList arrayList = SourceParser.scriptPatterns;
                    // Result of parsing the text with its name and type, returned as the
                    // coroutine's value.
                    return SourceParser.parseSource((String) this.second, (String) this.first, (SourceType) this.third);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable leave unwrapped; the declared return type lets
        // callers write throw so the branch visibly ends.
        throw (T) thrown;
    }
}
