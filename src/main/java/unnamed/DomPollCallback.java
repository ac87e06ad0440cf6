package unnamed;

import android.os.Handler;
import android.webkit.ValueCallback;

import org.json.JSONTokener;

/**
 * Receives one answer of the compute page's window.domPoll(requestId), as ScriptEvalTask's poll
 * (type 2) asked for it. "null" means the result is not ready: the poll runs again shortly. Any
 * other answer is the result object, which is handed to a type 1 task under the same request id,
 * the path that checks it and resumes the waiting call.
 */
public final class DomPollCallback implements ValueCallback {
    public final MutableBoolean pollRunning;
    public final MutableBoolean finished;
    public final CancellableContinuation continuation;
    public final ScriptEvalTask poll;
    public final Handler handler;
    public final ResultProvider provider;
    public final CatalogueHolder webView;

    public DomPollCallback(MutableBoolean pollRunning, MutableBoolean finished, CancellableContinuation continuation, ScriptEvalTask poll, Handler handler, ResultProvider provider, CatalogueHolder webView) {
        this.pollRunning = pollRunning;
        this.finished = finished;
        this.continuation = continuation;
        this.poll = poll;
        this.handler = handler;
        this.provider = provider;
        this.webView = webView;
    }

    @Override
    public final void onReceiveValue(Object value) {
        this.pollRunning.value = false;
        if (this.finished.value || !this.continuation.isActive()) {
            return;
        }
        String answer = null;
        try {
            // evaluateJavascript hands the JSON.stringify text over as a JSON string literal.
            Object decoded = value == null ? null : new JSONTokener((String) value).nextValue();
            answer = decoded instanceof String ? (String) decoded : null;
        } catch (Exception e) {
            // An unreadable answer counts as not ready.
        }
        if (answer == null || answer.equals("null")) {
            this.handler.postDelayed(this.poll, 200L);
            return;
        }
        String requestId = this.poll.rejected;
        this.handler.post(new ScriptEvalTask(this.finished, requestId, requestId, this.continuation, this.provider, answer, this.handler, this.webView));
    }
}
