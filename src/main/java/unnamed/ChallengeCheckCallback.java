/*
 * Handles each result of the page-probe script that runs in the WebView during a load. It parses
 * the JSON the script returns and sorts the page into content, an HTTP error, a challenge or
 * nothing yet, then acts on that. Content, a loaded page that stays empty, or a challenge that has
 * cleared leads to one snapshot of the page's HTML and URL, handed to PageSnapshotCallback. Errors
 * and challenges outside interaction mode end the load through WebPageLoader.onLoadFailure, and in
 * user-initiated mode the sources listed for the current page go to WebPageLoader.startLoad. Flags
 * in shared MutableBoolean objects link successive polls, and the Runnable in pollRef is posted
 * again unless the load has ended or a snapshot is running.
 */
package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ChallengeCheckCallback implements ValueCallback {
    /**
     * Shared with the rest of the load; once true, every later result is ignored and no further
     * poll is scheduled.
     */
    public final MutableBoolean userDismissed;
    /**
     * Sticky across polls: set when any result reports a challenge and never cleared here.
     */
    public final MutableBoolean challengeDetected;
    /**
     * When true, results start loads of the listed sources instead of taking page snapshots.
     */
    public final boolean userInitiated;
    public final boolean interactionMode;
    public final MutableBoolean pageLoaded;
    public final ManifestCounter statusCodeInt;
    /**
     * Milliseconds of the load, fixed when this callback is built and compared with the 3000 and
     * 12000 ms thresholds below.
     */
    public final long elapsed;
    public final WebRule site;
    public final String fallbackUrl;
    /**
     * Set just before a snapshot script runs; while true, no second snapshot starts and polling
     * stops.
     */
    public final MutableBoolean isEvaluating;
    public final Handler mainHandler;
    /**
     * Holds the poll Runnable that is posted again after each result; it must be set before the
     * first result arrives, or the repost throws.
     */
    public final CatalogueHolder pollRef;
    public final WebView webView;
    public final long start;
    public final CancellableContinuation pendingLoad;
    public final WebPageLoader2 loader;
    public final CatalogueHolder statusCode;
    public final Job context;
    public final CatalogueHolder floatingBar;
    public final CatalogueHolder statusCodeResp;
    public final LinkedHashMap taskRegistry;
    public final LinkedHashMap childJobs;
    public final CoroutineScope jobScope;
    public final Semaphore crawlJob;
    public final LinearLayout webViewContainer;
    public final ViewGroup parentView;

    public ChallengeCheckCallback(MutableBoolean userDismissed, MutableBoolean challengeDetected, boolean userInitiated, boolean interactionMode, MutableBoolean pageLoaded, ManifestCounter statusCodeInt, long elapsed, WebRule site, String fallbackUrl, MutableBoolean isEvaluating, Handler mainHandler, CatalogueHolder pollRef, WebView webView, long start, CancellableContinuation pendingLoad, WebPageLoader2 loader, CatalogueHolder statusCode, Job context, CatalogueHolder floatingBar, CatalogueHolder statusCodeResp, CoroutineScope hints, LinkedHashMap taskRegistry, LinkedHashMap childJobs, CoroutineScope jobScope, Semaphore crawlJob, LinearLayout webViewContainer, ViewGroup parentView) {
        this.userDismissed = userDismissed;
        this.challengeDetected = challengeDetected;
        this.userInitiated = userInitiated;
        this.interactionMode = interactionMode;
        this.pageLoaded = pageLoaded;
        this.statusCodeInt = statusCodeInt;
        this.elapsed = elapsed;
        this.site = site;
        this.fallbackUrl = fallbackUrl;
        this.isEvaluating = isEvaluating;
        this.mainHandler = mainHandler;
        this.pollRef = pollRef;
        this.webView = webView;
        this.start = start;
        this.pendingLoad = pendingLoad;
        this.loader = loader;
        this.statusCode = statusCode;
        this.context = context;
        this.floatingBar = floatingBar;
        this.statusCodeResp = statusCodeResp;
        this.taskRegistry = taskRegistry;
        this.childJobs = childJobs;
        this.jobScope = jobScope;
        this.crawlJob = crawlJob;
        this.webViewContainer = webViewContainer;
        this.parentView = parentView;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        CatalogueHolder pollRef = this.pollRef;
        Handler mainHandler = this.mainHandler;
        ManifestCounter statusCodeInt = this.statusCodeInt;
        MutableBoolean challengeDetected = this.challengeDetected;
        MutableBoolean userDismissed = this.userDismissed;
        if (userDismissed.value) {
            return;
        }
        try {
            // evaluateJavascript hands back the script result JSON-encoded, so a string returned
            // by JSON.stringify arrives quoted; nextValue unwraps it and the inner text is parsed
            // as the object, while an object result is turned back into text and parsed again.
            JSONObject jSONObject = new JSONObject(new JSONTokener(str).nextValue().toString());
            boolean optBoolean = jSONObject.optBoolean("challenge");
            // Once true it stays true: results reporting challenge true and then false give z true
            // on the second, which is how a cleared challenge is recognised.
            boolean z = challengeDetected.value || optBoolean;
            challengeDetected.value = z;
            MutableBoolean isEvaluating = this.isEvaluating;
            MutableBoolean pageLoaded = this.pageLoaded;
            WebView webView = this.webView;
            boolean interactionMode = this.interactionMode;
            // A challenge was shown earlier and is gone now: snapshot the page once it has loaded
            if (!this.userInitiated && interactionMode && z && !optBoolean) {
                // If the page has not finished loading, control falls through to the normal
                // classification and polling.
                if (pageLoaded.value) {
                    // If a snapshot is already running, return without reposting, because that
                    // snapshot's callback takes over the rest of the load.
                    if (!isEvaluating.value) {
                        if (userDismissed.value) {
                            return;
                        }
                        isEvaluating.value = true;
                        webView.evaluateJavascript("JSON.stringify({html:document.documentElement.outerHTML,url:location.href})", new PageSnapshotCallback(userDismissed, this.start, this.pendingLoad, mainHandler, this.loader, this.statusCode, this.context, this.floatingBar, this.statusCodeResp, webView, this.webViewContainer, this.parentView));
                        return;
                    }
                    return;
                }
            }
            int status = statusCodeInt.value;
            boolean hasContent = jSONObject.optInt("count") > 0;
            boolean loaded = pageLoaded.value;
            long elapsed = this.elapsed;
            // Classify the current page from HTTP status, content and time spent
            LoadState state;
            // An error status that is not tolerated wins even over content.
            if (status >= 400 && !HttpStatusCodes.isToleratedStatus(status)) {
                state = LoadState.HTTP_ERROR;
            } else if (hasContent) {
                state = LoadState.CONTENT;
            } else {
                state = LoadState.WAIT;
                // A challenge fails the load only outside interaction mode and after 3000 ms:
                // elapsed 2500 stays WAIT and polls again, while elapsed 3200 gives VERIFY. In
                // interaction mode the page keeps waiting for the user.
                if (optBoolean) {
                    if (!interactionMode && elapsed >= 3000L) {
                        state = LoadState.VERIFY;
                    }
                } else if (status >= 400) {
                    if (!HttpStatusCodes.isToleratedStatus(status) || loaded && elapsed >= 3000L) {
                        state = LoadState.HTTP_ERROR;
                    }
                } else if (loaded && elapsed >= 12000L) {
                    state = LoadState.EMPTY_READY;
                }
            }
            // Both failure branches return without reposting, which ends polling.
            if (state == LoadState.VERIFY) {
                WebPageLoader.onLoadFailure(userDismissed, this.start, this.pendingLoad, mainHandler, this.loader, this.statusCode, this.context, this.floatingBar, this.statusCodeResp, webView, this.webViewContainer, this.parentView, new VerificationRequiredException(this.site, this.fallbackUrl));
                return;
            }
            if (state == LoadState.HTTP_ERROR) {
                WebPageLoader.onLoadFailure(userDismissed, this.start, this.pendingLoad, mainHandler, this.loader, this.statusCode, this.context, this.floatingBar, this.statusCodeResp, webView, this.webViewContainer, this.parentView, new IllegalStateException("网站响应异常（HTTP " + statusCodeInt.value + "）"));
                return;
            }
            // User-initiated loads never take a snapshot; each matching source starts a load, and
            // polling carries on below.
            if (this.userInitiated) {
                JSONArray optJSONArray = jSONObject.optJSONArray("sources");
                if (optJSONArray != null) {
                    String fallbackUrl = this.fallbackUrl;
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject == null) {
                            continue;
                        }
                        String page = optJSONObject.optString("page");
                        // A null WebView URL is replaced by fallbackUrl for the match.
                        String currentUrl = webView.getUrl();
                        // Only take sources found on the page that is currently shown
                        if (!UrlHelper.matchesPage(page, currentUrl == null ? fallbackUrl : currentUrl)) {
                            continue;
                        }
                        String url = optJSONObject.optString("url");
                        // Each matching source starts its own load, with an empty header map and
                        // the page it was listed on.
                        WebPageLoader.startLoad(webView, fallbackUrl, this.userInitiated, userDismissed, isEvaluating, this.taskRegistry, this.childJobs, this.jobScope, mainHandler, this.start, this.pendingLoad, this.crawlJob, this.loader, this.statusCode, this.context, this.floatingBar, this.statusCodeResp, this.webViewContainer, this.parentView, url, EmptyMap2.INSTANCE, page, 50331648);
                    }
                }
            } else if (state == LoadState.CONTENT || state == LoadState.EMPTY_READY || (interactionMode && challengeDetected.value && !optBoolean && pageLoaded.value)) {
                // Only one snapshot: isEvaluating is set before the script runs, so results that
                // overlap it cannot start another.
                if (!isEvaluating.value && !userDismissed.value) {
                    isEvaluating.value = true;
                    webView.evaluateJavascript("JSON.stringify({html:document.documentElement.outerHTML,url:location.href})", new PageSnapshotCallback(userDismissed, this.start, this.pendingLoad, mainHandler, this.loader, this.statusCode, this.context, this.floatingBar, this.statusCodeResp, webView, this.webViewContainer, this.parentView));
                }
            }
            // Posted again every 500 ms while nothing has ended the load or started a snapshot.
            if (!userDismissed.value && !isEvaluating.value) {
                Object poll = pollRef.value;
                if (poll == null) {
                    // An unset pollRef throws instead of silently dropping the poll.
                    Intrinsics.throwUninitialized("poll");
                    throw null;
                }
                mainHandler.postDelayed((Runnable) poll, 500L);
            }
            return;
        } catch (Exception e) {
            // Fall through to a slower retry below
        }
        // A parse failure or any other exception retries after 700 ms, slower than the normal 500
        // ms, unless the user has dismissed the load.
        if (!userDismissed.value) {
            Object poll = pollRef.value;
            if (poll == null) {
                Intrinsics.throwUninitialized("poll");
                throw null;
            }
            mainHandler.postDelayed((Runnable) poll, 700L);
        }
    }
}
