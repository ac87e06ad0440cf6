/*
 * One Runnable class carries three jobs, chosen by type. A poll step asks the WebView's
 * window.domPoll for a request's result, a timeout step builds and posts a failure result, and a
 * settle step parses a JSON result string and resumes the continuation. The timeout step creates
 * the settle task itself, while the poll step hands itself to a DomPollCallback. All tasks sharing
 * one fallbackScheduled flag stop acting once a settle step sets it, so settle steps sharing that
 * flag resume the continuation at most once.
 */
package unnamed;

import kotlin.text.Charsets;

import android.os.Handler;
import android.webkit.WebView;

import org.json.JSONObject;

/*
 * Polls a WebView for a script result, posts a timeout error, and resumes the waiting continuation once.
 */
public final class ScriptEvalTask implements Runnable {
    /**
     * Chooses the branch in run: 0 times out, 1 settles a result, 2 polls. Each constructor fixes
     * this value.
     */
    public final byte type;
    /**
     * Resumed only from the settle branch, and only while its state is still a SuspendMarker.
     */
    public final CancellableContinuation continuation;
    /**
     * Holds a ResultProvider in the timeout and poll branches, and the raw JSON result text in the
     * settle branch.
     */
    public final Object target;
    public final Handler handler;
    /**
     * In the poll and settle branches its view is the WebView: polling evaluates script in it and
     * settling destroys it through the handler. The timeout branch only appends its view to the
     * error text.
     */
    public final CatalogueHolder completed;
    /**
     * Holds the holder passed on to the settle task in the timeout branch, the request id to match
     * in the settle branch, and the in-flight poll flag in the poll branch.
     */
    public final Object pending;
    /**
     * Shared done flag: once it is true, every branch returns without acting. Only the settle
     * branch sets it.
     */
    public final MutableBoolean fallbackScheduled;
    /**
     * Request id that is passed quoted to window.domPoll, and that the settle branch compares with
     * pending.
     */
    public final String rejected;

    /**
     * Timeout task: completionLatch is the shared done flag, settled supplies the text in the
     * error, and webView goes to the settle task it posts.
     */
    public ScriptEvalTask(MutableBoolean completionLatch, String rejected,
            CatalogueHolder settled,
            Handler handler,
            CancellableContinuation continuation,
            ResultProvider task,
            CatalogueHolder webView) {
        this.type = 0;
        this.fallbackScheduled = completionLatch;
        this.rejected = rejected;
        this.completed = settled;
        this.handler = handler;
        this.continuation = continuation;
        this.target = task;
        this.pending = webView;
    }

    @Override
    public final void run() {
        try {
            byte currentType = this.type;
            CatalogueHolder completed = this.completed;
            String rejected = this.rejected;
            Object target = this.target;
            Object obj = this.pending;
            switch (currentType) {
                case (byte) 0:
                    MutableBoolean fallbackScheduled = this.fallbackScheduled;
                    // Unless already settled, builds {ok:false, error:...} and posts a settle task
                    // whose id and pending both get requestId. Its id check therefore passes, and
                    // it resumes the continuation with this error.
                    if (!fallbackScheduled.value) {
                        ResultProvider task = (ResultProvider) target;
                        CatalogueHolder webView = (CatalogueHolder) obj;
                        String jsonString = ((JSONObject) new JSONObject().put("ok", false))
                                .put("error", "独立计算超时：" + completed.view)
                                .toString();
                        jsonString.getClass();
                        String requestId = this.rejected;
                        CancellableContinuation continuation2 = this.continuation;
                        Handler handler = this.handler;
                        // The arguments fill the settle constructor so that target carries
                        // jsonString and completed carries the webView holder.
                        handler.post(new ScriptEvalTask(
                                fallbackScheduled,
                                requestId,
                                requestId,
                                continuation2,
                                task,
                                jsonString,
                                handler,
                                webView));
                        break;
                    }
                    return;
                case (byte) 1:
                    MutableBoolean fallbackScheduled2 = this.fallbackScheduled;
                    // Results for a different request id, and any arrival after the flag is set,
                    // are ignored.
                    if (!fallbackScheduled2.value && rejected.equals((String) obj)) {
                        CancellableContinuation taskFactory = this.continuation;
                        // A continuation whose state is no longer a SuspendMarker is left alone,
                        // and the flag stays unset.
                        if (taskFactory.getState() instanceof SuspendMarker) {
                            // Set before parsing, so a parse failure below still counts as
                            // settled.
                            fallbackScheduled2.value = true;
                            String raw = (String) target;
                            Object result;
                            try {
                                byte[] bytes = raw.getBytes(Charsets.UTF_8);
                                bytes.getClass();
                                // Size is measured in UTF-8 bytes: a result of 1048577 bytes
                                // fails.
                                if (bytes.length > 1048576) {
                                    throw new IllegalArgumentException("计算结果超过 1 MiB");
                                }
                                JSONObject jSONObject = new JSONObject(raw);
                                // A missing or false ok is a failure. The error text, or 计算失败 when
                                // it is absent, goes through truncate with limit 512 into the
                                // exception message.
                                if (!jSONObject.optBoolean("ok")) {
                                    String optString = jSONObject.optString("error", "计算失败");
                                    optString.getClass();
                                    throw new IllegalStateException(StringUtils2.truncate(optString, 512).toString());
                                }
                                // The value comes back as JSON literal text: a missing or JSON
                                // null value gives null, the string abc gives "abc" with quotes,
                                // and the number 42 gives 42.
                                Object opt = jSONObject.opt("value");
                                if (opt == null || opt.equals(JSONObject.NULL)) {
                                    result = "null";
                                } else if (opt instanceof String) {
                                    result = JSONObject.quote((String) opt);
                                } else {
                                    result = opt.toString();
                                }
                            } catch (Throwable e) {
                                result = new Failure(e);
                            }
                            // The WebView is torn down whether parsing succeeded or failed.
                            DownloadCoroutine2.destroyWebView(this.handler, completed);
                            Throwable exceptionOrNull = Result.exceptionOrNull(result);
                            // Result.exceptionOrNull separates a Failure from the string, and the
                            // failure is rewrapped so the continuation resumes with the exception.
                            taskFactory.resumeWith(exceptionOrNull == null ? (String) result : new Failure(exceptionOrNull));
                            break;
                        } else {
                            return;
                        }
                    }
                    break;
                default:
                    MutableBoolean fallbackScheduled3 = this.fallbackScheduled;
                    MutableBoolean mutableBoolean = (MutableBoolean) obj;
                    // Skips when the request is settled or a poll is already in flight.
                    if (!fallbackScheduled3.value && !mutableBoolean.value) {
                        CancellableContinuation continuation3 = this.continuation;
                        if (continuation3.getState() instanceof SuspendMarker) {
                            // Marked in flight before evaluating, so reruns of this task skip
                            // while the flag stays set.
                            mutableBoolean.value = true;
                            WebView webView2 = (WebView) completed.view;
                            if (webView2 != null) {
                                // Evaluates JSON.stringify(window.domPoll(id)) with the id
                                // JSON-quoted. The callback receives both flags, the continuation,
                                // this task, the handler, the provider and the holder.
                                webView2.evaluateJavascript(StringFormat.join("JSON.stringify(window.domPoll(", JSONObject.quote(rejected),
                                        "))"), new DomPollCallback(mutableBoolean, fallbackScheduled3, continuation3, this,
                                        this.handler, (ResultProvider) target, completed));
                            }
                        }
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // Any throwable from the branches leaves run unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Settle task: callbackId becomes the raw result text in target, script becomes the id matched
     * against requestId, and result is the WebView holder.
     */
    public ScriptEvalTask(
            MutableBoolean completed,
            String requestId,
            String script,
            CancellableContinuation continuation,
            ResultProvider resultProvider,
            String callbackId,
            Handler sticky,
            CatalogueHolder result) {
        this.type = 1;
        this.fallbackScheduled = completed;
        this.rejected = requestId;
        this.pending = script;
        this.continuation = continuation;
        this.target = callbackId;
        this.handler = sticky;
        this.completed = result;
    }

    /**
     * Poll task: mutableBoolean is the in-flight flag kept in pending, and catalogueHolder holds
     * the WebView.
     */
    public ScriptEvalTask(
            MutableBoolean fallbackScheduled,
            MutableBoolean mutableBoolean,
            CancellableContinuation continuation2,
            CatalogueHolder catalogueHolder,
            String requestId,
            Handler handler,
            ResultProvider resultProvider) {
        this.type = 2;
        this.fallbackScheduled = fallbackScheduled;
        this.pending = mutableBoolean;
        this.continuation = continuation2;
        this.completed = catalogueHolder;
        this.rejected = requestId;
        this.handler = handler;
        this.target = resultProvider;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
