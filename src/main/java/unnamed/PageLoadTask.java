/*
 * Handles one intercepted web request for a page loader, carrying the loader's state so the work
 * can run later. The run records the request, keeps its headers, passes on any pending video
 * candidate waiting for that URL, and starts a load when the URL has a recognized media type. Both
 * hand-offs go to WebPageLoader with the same maps, flags and coroutine objects, which are held by
 * reference and changed in place.
 */
package unnamed;

import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Semaphore;

public final class PageLoadTask implements Runnable {
    public final MutableBoolean stopped;
    public final WebResourceRequest request;
    public final ArrayList log;
    public final LinkedHashMap headersByUrl;
    public final LinkedHashMap pending;
    public final MutableBoolean handled;
    public final WebView webView;
    public final String pageUrl;
    public final boolean enabled;
    public final LinkedHashMap results;
    public final CoroutineScope scope;
    public final Handler handler;
    public final long time;
    public final CancellableContinuation callback;
    public final Semaphore job;
    public final WebPageLoader2 loader;
    public final CatalogueHolder catalogue;
    public final kotlinx.coroutines.Job context;
    public final CatalogueHolder primaryCatalogue;
    public final CatalogueHolder secondaryCatalogue;
    public final LinearLayout container;
    public final ViewGroup root;

    public PageLoadTask(MutableBoolean mutableBoolean, WebResourceRequest webResourceRequest, ArrayList arrayList, LinkedHashMap linkedHashMap, LinkedHashMap linkedHashMap2, MutableBoolean mutableBoolean2, WebView webView, String str, boolean z, CoroutineScope resultProvider, LinkedHashMap linkedHashMap3, CoroutineScope contextScope, Handler handler, long j, CancellableContinuation loadCallback, Semaphore job, WebPageLoader2 webPageLoader2, CatalogueHolder catalogueHolder, kotlinx.coroutines.Job coroutineContext, CatalogueHolder catalogueHolder2, CatalogueHolder catalogueHolder3, LinearLayout linearLayout, ViewGroup viewGroup) {
        this.stopped = mutableBoolean;
        this.request = webResourceRequest;
        this.log = arrayList;
        this.headersByUrl = linkedHashMap;
        this.pending = linkedHashMap2;
        this.handled = mutableBoolean2;
        this.webView = webView;
        this.pageUrl = str;
        this.enabled = z;
        this.results = linkedHashMap3;
        this.scope = contextScope;
        this.handler = handler;
        this.time = j;
        this.callback = loadCallback;
        this.job = job;
        this.loader = webPageLoader2;
        this.catalogue = catalogueHolder;
        this.context = coroutineContext;
        this.primaryCatalogue = catalogueHolder2;
        this.secondaryCatalogue = catalogueHolder3;
        this.container = linearLayout;
        this.root = viewGroup;
    }

    @Override
    public final void run() {
        // Once the stopped flag is set, the request is ignored entirely, including its headers.
        if (!this.stopped.value) {
            WebResourceRequest webResourceRequest = this.request;
            String valueOf = webResourceRequest.getUrl().toString();
            // The log accepts only its first 160 entries; each records the host and the detected
            // type, or other when mimeTypeOf finds none.
            if (this.log.size() < 160) {
                String host = webResourceRequest.getUrl().getHost();
                String mimeTypeOf = DrawableFactory.mimeTypeOf(valueOf, "");
                this.log.add("host=" + host + " type=" + (mimeTypeOf == null ? "other" : mimeTypeOf));
            }
            LinkedHashMap linkedHashMap = this.headersByUrl;
            // Drops the oldest entry once the map holds 160.
            if (linkedHashMap.size() >= 160) {
                Set keys = linkedHashMap.keySet();
                linkedHashMap.remove(CollectionsKt.first(keys));
            }
            // Headers are stored before the candidate check, so the map handed to WebPageLoader
            // already holds this URL's entry; a repeated URL keeps its first place in the
            // insertion order.
            Map<String, String> requestHeaders = webResourceRequest.getRequestHeaders();
            linkedHashMap.put(valueOf, MapsKt.toMap(requestHeaders));
            // Removing the candidate means it is handed on at most once, even if the same URL is
            // requested again.
            VideoCandidate removeFirst = (VideoCandidate) this.pending.remove(valueOf);
            if (removeFirst != null) {
                WebPageLoader.onResourceRequest(this.stopped, this.handled, linkedHashMap, this.pending, this.webView, this.enabled, this.results, this.scope, this.handler, this.time, this.callback, this.job, this.loader, this.catalogue, this.context, this.primaryCatalogue, this.secondaryCatalogue, this.container, this.root, removeFirst);
            }
            // A URL that mimeTypeOf recognizes also starts a load with this request's headers;
            // since this follows the pending check, one URL can trigger both hand-offs.
            if (DrawableFactory.mimeTypeOf(valueOf, "") != null) {
                Map<String, String> requestHeaders2 = webResourceRequest.getRequestHeaders();
                WebPageLoader.startLoad(this.webView, this.pageUrl, this.enabled, this.stopped, this.handled, linkedHashMap, this.results, this.scope, this.handler, this.time, this.callback, this.job, this.loader, this.catalogue, this.context, this.primaryCatalogue, this.secondaryCatalogue, this.container, this.root, valueOf, requestHeaders2, null, 62914560);
            }
        }
    }
}
