/*
 * Acts as a family of one-argument callbacks, with kind, fixed at construction, picking one of 29
 * numbered branches or the default branch in invoke. The branches unwrap a Throwable's cause,
 * apply a playback speed to the running service, read JSON names and country labels, filter and
 * parse file-name regex matches, log timing records, summarize failures into one-line reasons,
 * produce state-changed copies of DownloadRequest, read a small response body, and classify a live
 * line's HTTP response. Case 1 changes playback through PlaybackController.service and case 10
 * writes to DebugLog. Case 12 builds a kind-13 TaskMapper to format stack frames.
 */
package unnamed;

import kotlin.Unit;
import dev.belsara.app.AudioPlaybackService;
import dev.belsara.app.AudioPlayerActivity;
import dev.belsara.app.DownloadService;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class TaskMapper implements Callback2 {

    /**
     * Selects the branch in invoke; any value above 28 falls into the default
     * response-classification branch.
     */
    public final byte kind;

    public TaskMapper(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            // Cases 0, 9, 11, 14, 24 and 26 return the cause, which may be null; the getClass()
            // calls throughout only force a NullPointerException on null input.
            case 0:
                Throwable th = (Throwable) input;
                th.getClass();
                return th.getCause();
            case 1:
                // The integer selects one of five rates, e.g. 0 gives 0.75f and 3 gives 1.5f.
                int speedIndex = ((Integer) input).intValue();
                int activityFlag = AudioPlayerActivity.FLAG_NONE;
                AudioPlaybackService service = PlaybackController.service;
                // Speed changes only when the service exists, has a current item and that item's
                // stream is not live; in every other case nothing happens and Unit is returned.
                if (service != null) {
                    float floatValue = ((Number) CollectionUtils.asList(new Float[]{Float.valueOf(0.75f), Float.valueOf(1.0f), Float.valueOf(1.25f), Float.valueOf(1.5f), Float.valueOf(2.0f)}).get(speedIndex)).floatValue();
                    PlaybackItem playbackItem = service.currentItem;
                    if (playbackItem != null) {
                        StreamSource streamItem = playbackItem.line;
                        if (streamItem != null && !streamItem.live) {
                            Player player = service.player;
                            if (player == null) {
                                CoreHelpers.N("player");
                                throw null;
                            }
                            player.i(floatValue);
                            // State is published only on the path that actually changed the speed.
                            service.publishState();
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                Reference reference = (WeakReference) input;
                reference.getClass();
                // True once the referent has been cleared.
                return Boolean.valueOf(reference.get() == null);
            case 3:
                JSONObject jSONObject = (JSONObject) input;
                jSONObject.getClass();
                return CoroutineUtil.optString(jSONObject, "name", "");
            case 4:
                JSONObject jSONObject2 = (JSONObject) input;
                jSONObject2.getClass();
                // Maps a few ISO 3166-1 codes to Chinese country names; "JP" yields 日本, while a
                // code outside the map, such as "IT", falls back to the object's "name" field.
                Map mapOf = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("US", "美国"), new kotlin.Pair("CN", "中国"), new kotlin.Pair("GB", "英国"), new kotlin.Pair("JP", "日本"), new kotlin.Pair("KR", "韩国"), new kotlin.Pair("FR", "法国"), new kotlin.Pair("DE", "德国"), new kotlin.Pair("HK", "中国香港"), new kotlin.Pair("TW", "中国台湾"));
                String optString = CoroutineUtil.optString(jSONObject2, "iso_3166_1", "");
                String str = (String) mapOf.get(optString);
                if (str == null) {
                    return CoroutineUtil.optString(jSONObject2, "name", "");
                }
                return str;
            case 5:
                CoroutineContextElement element = (CoroutineContextElement) input;
                // Returns the element only when it is a CoroutineDispatcher2, otherwise null.
                if (element instanceof CoroutineDispatcher2) {
                    return (CoroutineDispatcher2) element;
                }
                return null;
            case 6:
                MatcherMatchResult result = (MatcherMatchResult) input;
                result.getClass();
                // Takes element 1 of the list from result.a() and strips the site, quality and
                // special patterns from it before 2K, 4K and 8K tokens are removed
                // case-insensitively.
                String replace = FileNameParser.SPECIAL_PATTERN.normalize(FileNameParser.QUALITY_PATTERN.normalize(FileNameParser.SITE_PATTERN.normalize((CharSequence) ((List) result.a()).get(1))));
                Pattern compile = Pattern.compile("(?i)[248]K");
                compile.getClass();
                String replaceAll = compile.matcher(replace).replaceAll("");
                replaceAll.getClass();
                // Keep the match only if something other than separators remains.
                StringBuilder sb = new StringBuilder();
                int length = replaceAll.length();
                for (int index = 0; index < length; index++) {
                    char charAt = replaceAll.charAt(index);
                    if (!ControlUtils.isWhitespaceOrSpace(charAt) && !StringUtils2.containsChar("·/|_-", charAt)) {
                        sb.append(charAt);
                    }
                }
                // For example, a leftover of " - 4k _" becomes " -  _" after token removal and
                // then nothing, so "" is returned; any other character keeps result.c().
                if (sb.toString().length() == 0) {
                    return "";
                }
                return result.c();
            case 7:
                MatcherMatchResult result2 = (MatcherMatchResult) input;
                result2.getClass();
                // Skips element 0 of the list and takes the first non-blank entry; with none, null
                // is returned without parsing.
                Iterator iterator = kotlin.collections.CollectionsKt.drop((List) result2.a(), 1).iterator();
                Object next;
                do {
                    if (!iterator.hasNext()) {
                        next = null;
                        break;
                    }
                    next = iterator.next();
                } while (StringUtils2.isBlank((String) next));
                String str2 = (String) next;
                if (str2 != null) {
                    return FileNameParser.parseChineseNumber(str2);
                }
                return null;
            case 8:
                File file = (File) input;
                file.getClass();
                // Reads the whole file as UTF-8 text.
                return kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
            case 9:
                Throwable th2 = (Throwable) input;
                th2.getClass();
                return th2.getCause();
            case 10:
                TraceRecord timing = (TraceRecord) input;
                timing.getClass();
                AnalyticsLogger logStore = DebugLog.logStore;
                // Writes one line tagged like "timing.load" with text like "op=7 ms=120 outcome=ok
                // status=200 reason=none" built from the record's fields.
                DebugLog.writeLine("timing." + timing.name, "op=" + timing.operationId + " ms=" + timing.elapsedMs + " outcome=" + ((Object) timing.outcome) + " status=" + timing.status + " reason=" + timing.reason);
                return Unit.INSTANCE;
            case 11:
                Throwable th3 = (Throwable) input;
                th3.getClass();
                return th3.getCause();
            case 12:
                Throwable th4 = (Throwable) input;
                th4.getClass();
                // Summarizes a failure as "<SimpleName> reason=<reason> <frames>", plus "
                // http=<code>" for HttpException.
                String simpleName = th4.getClass().getSimpleName();
                AtomicLong counter = HttpTracing.counter;
                ErrorKind failureKind = HttpTracing.classify(th4);
                String reason;
                // A classified kind wins over every message check; its enum name is lowercased
                // with Locale.ROOT so the result does not vary with the device locale.
                if (failureKind != ErrorKind.OTHER) {
                    String name = failureKind.name();
                    Locale root = Locale.ROOT;
                    root.getClass();
                    reason = name.toLowerCase(root);
                    reason.getClass();
                } else {
                    // Derive a reason from the message when the failure kind is not known.
                    String message = th4.getMessage();
                    if (message == null) {
                        message = "";
                    }
                    // Checks run in order and the first match wins: OutOfMemoryError, memory
                    // phrases, timeout phrases, then "not implemented", DNS and certificate text;
                    // "Connection timed out" gives timeout.
                    if (th4 instanceof OutOfMemoryError) {
                        reason = "java_heap_exhausted";
                    } else if (StringUtils2.contains(message, "out of memory", true) || StringUtils2.contains(message, "内存不足", false)) {
                        reason = "memory_exhausted";
                    } else if (StringUtils2.contains(message, "timeout", true) || StringUtils2.contains(message, "timed out", true) || StringUtils2.contains(message, "超时", false)) {
                        reason = "timeout";
                    } else if (StringUtils2.contains(message, "not implemented", true)) {
                        reason = "missing_callback";
                    } else if (StringUtils2.contains(message, "Unable to resolve host", true)) {
                        reason = "dns";
                    } else if (StringUtils2.contains(message, "certificate", true)) {
                        reason = "certificate";
                    } else {
                        // Last resort: a status code after "HTTP" and up to eight non-digits, e.g.
                        // "HTTP error 404" gives http_404; no match leaves unspecified.
                        Pattern compile2 = Pattern.compile("(?i)HTTP[^0-9]{0,8}([1-5][0-9]{2})");
                        compile2.getClass();
                        Matcher matcher = compile2.matcher(message);
                        matcher.getClass();
                        MatcherMatchResult result3 = RegexUtil.findFirst(matcher, 0, message);
                        reason = "unspecified";
                        if (result3 != null) {
                            String str9 = (String) ((List) result3.a()).get(1);
                            if (str9 != null) {
                                reason = "http_".concat(str9);
                            }
                        }
                    }
                }
                StackTraceElement[] stackTrace = th4.getStackTrace();
                stackTrace.getClass();
                // At most the first six frames are joined with ";", each formatted by the kind-13
                // branch.
                String frames = kotlin.collections.CollectionsKt.joinToString(kotlin.collections.ArraysKt.take(stackTrace, 6), ";", "", "", -1, "...", (kotlin.jvm.functions.Function1) new TaskMapper((byte) 13));
                String http = th4 instanceof HttpException ? " http=" + ((HttpException) th4).statusCode : "";
                return simpleName + " reason=" + reason + " " + frames + http;
            case 13:
                StackTraceElement it = (StackTraceElement) input;
                // Formats a frame as class.method:line, e.g. a.B.run:42.
                return it.getClassName() + "." + it.getMethodName() + ":" + it.getLineNumber();
            case 14:
                Throwable th5 = (Throwable) input;
                th5.getClass();
                return th5.getCause();
            case 15:
                DownloadRequest request = (DownloadRequest) input;
                int initialId = DownloadService.INITIAL_ID;
                request.getClass();
                // Cases 15, 16, 18, 22 and 25 pass the same final argument and differ only in the
                // state and text given; 19, 20, 21 and 23 share another, and 17 uses a third with
                // an extra "" argument.
                return DownloadRequest.copy$default(request, "paused", 0L, 0, 0, "", null, null, false, null, 64447);
            case 16:
                DownloadRequest request2 = (DownloadRequest) input;
                int initialId2 = DownloadService.INITIAL_ID;
                request2.getClass();
                return DownloadRequest.copy$default(request2, "running", 0L, 0, 0, "", null, null, false, null, 64447);
            case 17:
                return DownloadRequest.copy$default((DownloadRequest) input, "queued", 0L, 0, 0, "", "", null, false, null, 61503);
            case 18:
                DownloadRequest it2 = (DownloadRequest) input;
                it2.getClass();
                // Only a paused or failed request with a non-blank url, whose error message lacks
                // one specific text, is re-queued; a failed request with a url becomes queued,
                // while a running one comes back unchanged.
                return (!ArrayCopies.setOf(new String[]{"paused", "failed"}).contains(it2.state) || StringUtils2.contains(it2.errorMessage, "资源已变化", false) || StringUtils2.isBlank(it2.url)) ? it2 : DownloadRequest.copy$default(it2, "queued", 0L, 0, 0, "", null, null, false, null, 64447);
            case 19:
                return DownloadRequest.copy$default((DownloadRequest) input, "paused", 0L, 0, 0, null, null, null, false, null, 65471);
            case 20:
                return DownloadRequest.copy$default((DownloadRequest) input, "paused", 0L, 0, 0, null, null, null, false, null, 65471);
            case 21:
                return DownloadRequest.copy$default((DownloadRequest) input, "deleting", 0L, 0, 0, null, null, null, false, null, 65471);
            case 22:
                return DownloadRequest.copy$default((DownloadRequest) input, "paused", 0L, 0, 0, "系统暂停了长时间下载，返回应用可继续", null, null, false, null, 64447);
            case 23:
                DownloadRequest request3 = (DownloadRequest) input;
                // Only running requests are paused; any other state is returned as is.
                return CoreHelpers.a(request3.state, "running") ? DownloadRequest.copy$default(request3, "paused", 0L, 0, 0, null, null, null, false, null, 65471) : request3;
            case 24:
                return ((Throwable) input).getCause();
            case 25:
                return DownloadRequest.copy$default((DownloadRequest) input, "paused", 0L, 0, 0, "暂时无法启动下载，请返回应用重试", null, null, false, null, 64447);
            case 26:
                Throwable th6 = (Throwable) input;
                th6.getClass();
                return th6.getCause();
            case 27:
                HttpResponse response = (HttpResponse) input;
                response.getClass();
                Object str10 = null;
                // Null unless the response is successful, has a body and its source is present;
                // the body is read as a string only when request(1048577L) returns false.
                if (response.isSuccessful()) {
                    HttpResponseBody responseBody = response.body;
                    if (responseBody != null) {
                        Source2 source = responseBody.e();
                        try {
                            if (source != null && !source.request(1048577L)) {
                                str10 = source.readString();
                            }
                        } catch (java.io.IOException e) {
                            // The IOException is rethrown unchecked because invoke declares no
                            // checked exceptions.
                            throw sneakyThrow(e);
                        }
                    }
                }
                return str10;
            case 28:
                ((Integer) input).getClass();
                // Case 28 only requires a non-null Integer and returns Unit.
                return Unit.INSTANCE;
            default:
                HttpResponse response2 = (HttpResponse) input;
                response2.getClass();
                int code = response2.code;
                LiveLineResult lineResult;
                // Redirect codes are checked before success, so 301, 302, 303, 307 and 308 always
                // report REDIRECT with the Location header, never HTTP_ERROR.
                if (ArrayCopies.setOf(new Integer[]{301, 302, 303, 307, 308}).contains(Integer.valueOf(code))) {
                    lineResult = new LiveLineResult(new LiveLineCheck(Reachability.REDIRECT, code), HttpResponse.header(response2, "Location"));
                } else if (!response2.isSuccessful()) {
                    lineResult = new LiveLineResult(new LiveLineCheck(Reachability.HTTP_ERROR, code));
                } else {
                    String contentType = HttpResponse.header(response2, "Content-Type");
                    // The media type is the Content-Type before any ';', trimmed and lowercased,
                    // e.g. "Video/MP2T; charset=x" becomes "video/mp2t" and yields MEDIA.
                    String lowerCase = StringUtils2.trim(StringUtils2.substringBefore(contentType != null ? contentType : "", ';')).toString().toLowerCase(Locale.ROOT);
                    lowerCase.getClass();
                    // mpegurl anywhere or a video/ or audio/ prefix means MEDIA; exactly text/html
                    // or application/json means UNEXPECTED_BODY; anything else, including a
                    // missing header, is REACHABLE.
                    Reachability reachability = !StringUtils2.contains(lowerCase, "mpegurl", false) && !StringUtils.startsWith(lowerCase, "video/", false) && !StringUtils.startsWith(lowerCase, "audio/", false)
                            ? !lowerCase.equals("text/html") && !lowerCase.equals("application/json") ? Reachability.REACHABLE : Reachability.UNEXPECTED_BODY
                            : Reachability.MEDIA;
                    lineResult = new LiveLineResult(new LiveLineCheck(reachability, code));
                }
                return lineResult;
        }

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
