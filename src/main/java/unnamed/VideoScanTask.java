/*
 * One polling step of a page scan in a WebView. Each run checks that the scan is still live and
 * measures time since startTime. Within timeoutMs it injects a script that counts XPath matches,
 * detects a challenge page and collects http(s) video URLs; past that, it fails the load. The
 * script's JSON goes to a ChallengeCheckCallback along with the shared state: the MutableBoolean
 * flags, callbacks, handler, maps and views, which this task only passes on. Video scans can also
 * dump the page once after eight seconds.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

// Polls the page for video sources or a challenge page until the timeout passes.
public final class VideoScanTask implements Runnable {
    public final MutableBoolean flag;
    public final CancellableContinuation session;
    public final long startTime;
    public final boolean isVideo;
    public final MutableBoolean timeoutFlag;
    public final long timeoutMs;
    public final String xPath;
    public final WebView webView;
    public final WebPageLoader2 host;
    public final CoroutineScope callback;
    public final ArrayList results;
    public final MutableBoolean doneFlag;
    public final boolean autoplay;
    public final MutableBoolean retryFlag;
    public final ManifestCounter scrollState;
    public final WebRule tracker;
    public final String pageUrl;
    public final MutableBoolean finishedFlag;
    public final Handler handler;
    public final CatalogueHolder successCallback;
    public final CatalogueHolder errorCallback;
    public final Job executor;
    public final CatalogueHolder progressCallback;
    public final CatalogueHolder doneCallback;
    public final LinkedHashMap pending;
    public final LinkedHashMap pendingMap;
    public final CoroutineScope sink;
    public final Semaphore panel;
    public final LinearLayout container;
    public final ViewGroup rootView;

    public VideoScanTask(MutableBoolean flag, CancellableContinuation session, long startTime, boolean isVideo, MutableBoolean timeoutFlag, long timeoutMs, String xPath, WebView webView, WebPageLoader2 host, CoroutineScope callback, ArrayList results, MutableBoolean doneFlag, boolean autoplay, MutableBoolean retryFlag, ManifestCounter scrollState, WebRule tracker, String pageUrl, MutableBoolean finishedFlag, Handler handler, CatalogueHolder successCallback, CatalogueHolder errorCallback, Job executor, CatalogueHolder progressCallback, CatalogueHolder doneCallback, LinkedHashMap pending, LinkedHashMap pendingMap, CoroutineScope sink, Semaphore panel, LinearLayout container, ViewGroup rootView) {
        this.flag = flag;
        this.session = session;
        this.startTime = startTime;
        this.isVideo = isVideo;
        this.timeoutFlag = timeoutFlag;
        this.timeoutMs = timeoutMs;
        this.xPath = xPath;
        this.webView = webView;
        this.host = host;
        this.callback = callback;
        this.results = results;
        this.doneFlag = doneFlag;
        this.autoplay = autoplay;
        this.retryFlag = retryFlag;
        this.scrollState = scrollState;
        this.tracker = tracker;
        this.pageUrl = pageUrl;
        this.finishedFlag = finishedFlag;
        this.handler = handler;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        this.executor = executor;
        this.progressCallback = progressCallback;
        this.doneCallback = doneCallback;
        this.pending = pending;
        this.pendingMap = pendingMap;
        this.sink = sink;
        this.panel = panel;
        this.container = container;
        this.rootView = rootView;
    }

    @Override
    public final void run() {
        // Polling stops quietly once flag is set or the session state is no longer a
        // active; no failure is reported in that case.
        if (!this.flag.value && this.session.isActive()) {
            // uptimeMillis excludes deep sleep, so startTime must come from the same clock for
            // this difference to hold.
            long elapsedMs = SystemClock.uptimeMillis() - this.startTime;
            // Example: started at 1000 and now at 9500 gives 8500 ms, past 8000; setting
            // timeoutFlag means the dump runs at most once for that shared flag.
            if (this.isVideo && elapsedMs > 8000 && !this.timeoutFlag.value) {
                this.timeoutFlag.value = true;
                // Debuggable builds only: dump the page's HTML and URL
                if (this.isVideo && (this.host.activity.getApplicationInfo().flags & 2) != 0) {
                    WebView webView = this.webView;
                    WebPageLoader2 owner = this.host;
                    webView.evaluateJavascript("JSON.stringify({html:document.documentElement.outerHTML,url:location.href})", new DomDumpCallback(null, owner, this.results));
                }
            }
            // The bound is inclusive: with timeoutMs 20000, an elapsed 20000 still scans and 20001
            // fails.
            if (elapsedMs <= this.timeoutMs) {
                // JSONObject.quote yields a double-quoted, escaped literal, so the XPath embeds as
                // one JavaScript string.
                String quotedXPath = JSONObject.quote(this.xPath);
                // Only challenge elements that have client rects, that is ones being rendered,
                // count as a challenge.
                String quotedChallengeSelector = JSONObject.quote("#slg-box,#challenge-stage,#cf-challenge-running,#challenge-form,iframe[src*=captcha]");
                // The list becomes a JavaScript array literal; the script lowercases the page
                // title and first two h1 texts, so entries only match when written in lowercase.
                String quotedChallengeTitles = new JSONArray(HttpStatusCodes.blockTexts).toString();
                // Muting lets play() start without a user gesture under common browser autoplay
                // rules, and the catch drops a rejected play promise.
                String autoplayScript = this.isVideo ? "v.muted=true;v.play().catch(()=>{});" : "";
                // Without this call, non-video scans never run scan, so sources stays empty.
                String popupCheck = this.isVideo ? "scan(window,0);" : "";
                // The script returns count 0 if the XPath throws. scan stops past depth 5 or after
                // 33 frames and skips iframes whose documents throw on cross-origin access.
                String js = StringFormat.finish(StringFormat.builderOf("(function(){var n=0;try{n=document.evaluate(", quotedXPath, ",document,null,XPathResult.ORDERED_NODE_SNAPSHOT_TYPE,null).snapshotLength;}catch(e){}var title=(document.title+' '+Array.from(document.querySelectorAll('h1')).slice(0,2).map(x=>x.textContent).join(' ')).toLowerCase();var challenge=Array.from(document.querySelectorAll(", quotedChallengeSelector, ")).some(x=>x.getClientRects().length>0)||").append(quotedChallengeTitles).append(".some(x=>title.includes(x));var sources=[],frames=0;function scan(w,depth){if(depth>5||frames++>32)return;try{var d=w.document;d.querySelectorAll('video').forEach(v=>{var s=v.currentSrc||v.src||'';if(/^https?:/.test(s))sources.push({url:s,page:w.location.href});").append(autoplayScript).append("});d.querySelectorAll('iframe').forEach(f=>{try{scan(f.contentWindow,depth+1);}catch(e){}});}catch(e){}}"), popupCheck, "return JSON.stringify({count:n,challenge:challenge,sources:sources});})()");
                WebView view = this.webView;
                Semaphore panel = this.panel;
                LinearLayout container = this.container;
                ViewGroup rootView = this.rootView;
                CatalogueHolder doneCallback = this.doneCallback;
                CatalogueHolder progressCallback = this.progressCallback;
                Job executor = this.executor;
                CatalogueHolder errorCallback = this.errorCallback;
                Handler handler = this.handler;
                // evaluateJavascript must be called on the WebView's UI thread and returns at
                // once; the JSON arrives later in the callback, along with the elapsed time
                // measured here.
                view.evaluateJavascript(js, new ChallengeCheckCallback(this.flag, this.doneFlag, this.isVideo, this.autoplay, this.retryFlag, this.scrollState, elapsedMs, this.tracker, this.pageUrl, this.finishedFlag, handler, this.successCallback, view, this.startTime, this.session, this.host, errorCallback, executor, progressCallback, doneCallback, this.callback, this.pending, this.pendingMap, this.sink, panel, container, rootView));
                return;
            }
            // The message differs by mode: for video it asks the user to try another episode or
            // retry later, otherwise to retry or switch content source.
            IllegalStateException timeoutException = new IllegalStateException(this.isVideo ? "没有取得可在应用内播放的视频地址，请换一集或稍后重试。" : "网站未提供影片列表，请重试或更换内容源。");
            WebView view = this.webView;
            LinearLayout container = this.container;
            ViewGroup rootView = this.rootView;
            // The failure path gets the same shared flag, session, handler and callbacks as the
            // scan path, plus the timeout exception.
            WebPageLoader.onLoadFailure(this.flag, this.startTime, this.session, this.handler, this.host, this.errorCallback, this.executor, this.progressCallback, this.doneCallback, view, container, rootView, timeoutException);
        }
    }
}
