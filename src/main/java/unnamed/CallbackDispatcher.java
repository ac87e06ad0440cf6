/*
 * Adapts many small one-argument callbacks to the single Callback2 interface. A constructor stores
 * a captured target and a variant code. Each invoke casts both the target and the argument to the
 * types that variant expects, then runs its body. The bodies range from list rendering and
 * download-state updates to preference writes, cookie matching, session lookup and parsing a
 * module index into script holders. Apart from its two final fields an instance keeps no state, so
 * it can be invoked repeatedly. Any Throwable, including checked ones from JSON parsing or
 * reflection, leaves invoke through rethrow with its original type.
 */
package unnamed;

import kotlin.Unit;
import android.content.SharedPreferences;

import androidx.webkit.WebViewFeature;

import com.dokar.quickjs.QuickJs;

import dev.belsara.app.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single Callback2 whose invoke runs one of several bodies chosen by variant. Both target and the
 * argument are cast per variant, so a mismatched pairing throws ClassCastException.
 */
public final class CallbackDispatcher implements Callback2 {
    /**
     * Values 0 to 18 each have their own case, and any other value falls through to the default
     * shelf lookup, so an unexpected code runs that body rather than failing at the switch.
     */
    public final byte variant;
    /**
     * Captured receiver for the chosen body; its runtime type must match what that variant casts
     * it to.
     */
    public final Object target;

    /**
     * Fixes variant 14, the mutex unlock; the owner argument is not stored anywhere.
     */
    public CallbackDispatcher(Mutex mutex, ContinuationDelegate owner) {
        this.variant = 14;
        this.target = mutex;
    }

    public CallbackDispatcher(Object target, byte variant) {
        this.variant = variant;
        this.target = target;
    }

    /**
     * Returns Unit for bodies that run only for their effect, and otherwise the computed value,
     * which can be null in variants 1 and 13 and in the default body.
     */
    @Override
    public final Object invoke(Object obj) {
        try {
            Unit unit = Unit.INSTANCE;
            Object target = this.target;
            // Variant 15 returns this empty string when the entry id lacks the episode prefix.
            String str = "";
            // Stays null in the default body when the shelf is missing or empty.
            Object firstEntry = null;
            // The variant selects which captured body runs.
            switch (this.variant) {
                case 0:
                    // When the element is the collection itself, it prints as a marker instead of
                    // recursing, the same guard java.util.AbstractCollection uses in toString.
                    return obj == ((AbstractReadOnlyList) target) ? "(this Collection)" : String.valueOf(obj);
                case 1:
                    PlayCallback session = (PlayCallback) target;
                    String name = (String) obj;
                    // Calling getClass works as a null check, so a null name fails here with
                    // NullPointerException; the same pattern recurs in later cases.
                    name.getClass();
                    WebSessionStore store = session.sessionStore;
                    store.getClass();
                    // A null stored value means no saved session exists for this name, and the
                    // body then returns null.
                    String sessionKey = store.getStoredValue(name);
                    ActionHost host;
                    if (sessionKey != null) {
                        // Reusing a saved session requires the WebView MULTI_PROFILE feature;
                        // without it the body reports an UNSUPPORTED browser error instead of
                        // returning a host.
                        if (!WebViewFeature.isFeatureSupported("MULTI_PROFILE")) {
                            BrowserTaskSupport support = BrowserTaskSupport.INSTANCE;
                            BrowserTaskSupport.throwBrowserError("UNSUPPORTED", "当前 WebView 无法使用已有网页会话，请更新系统 WebView", null);
                            throw null;
                        }
                        host = new ActionHost(store, sessionKey, (byte) 6);
                    } else {
                        host = null;
                    }
                    return host;
                case 2:
                    HomeView viewData = (HomeView) target;
                    int intValue = (Integer) obj;
                    // Mutates the view state's banner index in place; a null argument would fail
                    // when it is unboxed to int.
                    viewData.state.bannerIndex = intValue;
                    return unit;
                case 3:
                    DownloadResult result = (DownloadResult) target;
                    DownloadRequest request = (DownloadRequest) obj;
                    // Only a request whose status is still running moves to complete, taking the
                    // result's size, location, display name and extra. A request with any other
                    // status, for example one already complete, comes back as the same object.
                    return CoreHelpers.a(request.status, "running") ? DownloadRequest.copyWith(request, "complete", result.size, 0, 0, null, result.location, result.displayName, false, result.extra, 26431) : request;
                case 4:
                    StreamSource streamSource = (StreamSource) target;
                    DownloadRequest current = (DownloadRequest) obj;
                    // Returns a copy of the current request that carries the stream source's audio
                    // value.
                    return DownloadRequest.copyWith(current, null, 0L, 0, 0, null, null, null, streamSource.audio, null, 49151);
                case 5:
                    ((Callback2) target).invoke(obj);
                    return unit;
                case 6:
                    ChannelListView viewData2 = (ChannelListView) target;
                    M3uChannelRef channelRef = (M3uChannelRef) obj;
                    channelRef.getClass();
                    String filter = viewData2.sourceFilter;
                    // With no source filter every channel passes. Otherwise only channels whose
                    // source id matches the filter pass, so a filter of "s1" keeps channels from
                    // s1 and drops those from s2.
                    return Boolean.valueOf(filter == null || CoreHelpers.a(channelRef.source.id, filter));
                case 7:
                    LinkedHashMap lookup = (LinkedHashMap) target;
                    String key = (String) obj;
                    key.getClass();
                    String joined = (String) lookup.get(key);
                    // A missing key becomes an empty string, and splitting "" yields one empty
                    // element, so the ChannelSource gets [""] rather than an empty list; a stored
                    // value of "a,b" gives [a, b].
                    List list = StringsKt.split(joined == null ? "" : joined, new char[]{','}, false, 0);
                    return new ChannelSource(list, (byte) 0);
                case 8:
                    VodSource vodSource = (VodSource) target;
                    String rawUrl = (String) obj;
                    int i2 = MainActivity.ROW_SPACING_DP;
                    rawUrl.getClass();
                    Object defaultSource = StreamSource.DEFAULT_INSTANCE;
                    String title = vodSource.title;
                    // The query string is stripped before the extension test. "x/a.m3u8?t=1"
                    // becomes "x/a.m3u8" and gets the HLS MIME type, while "x/a.mp4" gets an empty
                    // type.
                    String contentType = StringsKt.substringBefore(rawUrl, '?', rawUrl).endsWith(".m3u8") ? "application/x-mpegURL" : "";
                    // Only the VOD title, the raw URL and the chosen content type come from the
                    // inputs; the other arguments are fixed.
                    return new StreamSource(title, rawUrl, "", TypedEmptyMap.j, contentType, false, false, 32736);
                case 9:
                    Task item = (Task) target;
                    Object event = obj;
                    int i3 = MainActivity.ROW_SPACING_DP;
                    event.getClass();
                    // The event only has to be non-null; it is not passed on to the task.
                    item.run();
                    return unit;
                case 10:
                    SharedPreferences preferences = (SharedPreferences) target;
                    String queryValue = (String) obj;
                    int i4 = MainActivity.ROW_SPACING_DP;
                    queryValue.getClass();
                    // apply updates the in-memory preferences at once but writes to disk
                    // asynchronously, so a read right after sees the new query.
                    preferences.edit().putString("aggregate_query", queryValue).apply();
                    return unit;
                case 11:
                    MediaProxySession owner = (MediaProxySession) target;
                    ActiveCall call = (ActiveCall) obj;
                    call.getClass();
                    // Drops the finished call from the session's active stream collection; a call
                    // that is not present leaves the collection unchanged.
                    owner.activeStreams.remove(call);
                    return unit;
                case 12:
                    CookieKey other = (CookieKey) target;
                    SavedCookie parameter = (SavedCookie) obj;
                    parameter.getClass();
                    CookieKey cookie = parameter.cookie;
                    // Fields a and d are compared through CoreHelpers.a and field e through
                    // equals, and all three must match for true.
                    return Boolean.valueOf(CoreHelpers.a(cookie.a, other.a) && CoreHelpers.a(cookie.d, other.d) && cookie.e.equals(other.e));
                case 13:
                    ModuleManager manager = (ModuleManager) target;
                    String body = (String) obj;
                    body.getClass();
                    // Collects index entries that are held back instead of loaded now; they reach
                    // manager.pendingSources only after the whole index parses without duplicates.
                    LinkedHashMap deferred = new LinkedHashMap();
                    // The JSONArray constructor throws JSONException on malformed text, and that
                    // exception leaves invoke unwrapped.
                    ArrayList entries = ModuleJsonHelpers.B(new JSONArray(body));
                    ArrayList holders = new ArrayList();
                    Iterator it = entries.iterator();
                    while (it.hasNext()) {
                        JSONObject json = (JSONObject) it.next();
                        String metadata = json.getString("metadata");
                        metadata.getClass();
                        WidgetManifest manifest = ApiParser.parseModuleManifest(metadata);
                        String id = manifest.id;
                        ActivityHolder activityHolder = null;
                        // Entries whose manifest reports an xptv host are deferred and never
                        // produce a holder.
                        if (manifest.isXptvHost()) {
                            deferred.put(id, json);
                        } else {
                            File file = new File(manager.rootDir, StringConcat2.j("scripts/", ModuleJsonHelpers.l(id), ".js"));
                            String bundledRevision = ModuleJsonHelpers.J(json, "bundledRevision", "");
                            Map builtin = BuiltinVideoSources.SOURCES;
                            // A built-in source loads its script from the app's assets, and only
                            // when the entry records a non-blank bundled revision; without one the
                            // entry produces no holder.
                            if (builtin.containsKey(id)) {
                                if (!BlankText.isNullOrBlank(bundledRevision)) {
                                    String script = DefaultParams.readAsset("modules/video/" + MapsKt.getValue(builtin, id));
                                    activityHolder = new ActivityHolder(manifest, script, null, bundledRevision, 4);
                                }
                            } else {
                                // Only these two ids are treated as pinned.
                                boolean pinned = id.equals("dev.belsara.juzi");
                                if (!pinned) {
                                    pinned = id.equals("dev.belsara.hongguo");
                                }
                                // Pinned sources load from disk only while no bundled revision is set.
                                if (!pinned || (BlankText.isNullOrBlank(bundledRevision) && file.isFile())) {
                                    // Reached for every id that is not pinned, so a missing script
                                    // file for an ordinary source aborts the whole parse.
                                    if (!file.isFile()) {
                                        // If Preconditions.g returns, the whole parse yields null rather than
                                        // a partial list.
                                        Preconditions.g("内容源脚本文件缺失");
                                        return null;
                                    }
                                    String source = FilesKt.readText(file, Charsets.UTF_8);
                                    ArrayList rules = SourceParser.scriptPatterns;
                                    // A script with no unsupported host becomes a holder together
                                    // with its source URL; otherwise its entry is deferred like an
                                    // xptv host.
                                    if (SourceParser.findUnsupportedHost(source, false) == null) {
                                        String sourceUrl = ModuleJsonHelpers.J(json, "sourceUrl", "");
                                        activityHolder = new ActivityHolder(manifest, source, sourceUrl, null, 8);
                                    } else {
                                        deferred.put(id, json);
                                    }
                                }
                            }
                        }
                        if (activityHolder != null) {
                            holders.add(activityHolder);
                        }
                    }
                    // This is only a capacity hint, with 10 as the fallback when the size is
                    // unknown.
                    int capacity = CollectionsKt.collectionSizeOrDefault(holders, 10);
                    ArrayList ids = new ArrayList(capacity);
                    Iterator it2 = holders.iterator();
                    while (it2.hasNext()) {
                        ids.add(((ActivityHolder) it2.next()).manifest.id);
                    }
                    // Duplicate ids make the set smaller than the holder list. For example, ids
                    // [a, b, a] give a set of 2 against 3 holders, and the parse returns null
                    // without touching pendingSources.
                    if (CollectionsKt.toSet(ids).size() != holders.size()) {
                        Preconditions.d("内容源索引存在重复身份");
                        return null;
                    }
                    // Deferred entries are published only after validation passes, and putAll
                    // replaces any earlier entry with the same id.
                    manager.pendingSources.putAll(deferred);
                    return holders;
                case 14:
                    Mutex mutex = (Mutex) target;
                    Throwable error = (Throwable) obj;
                    // The Throwable is ignored; every call unlocks without an owner.
                    mutex.unlock(null);
                    return unit;
                case 15:
                    ChannelList channelList = (ChannelList) target;
                    String indexText = (String) obj;
                    indexText.getClass();
                    // parseInt throws NumberFormatException on non-numeric text and get throws on
                    // an out-of-range index; either exception propagates out of invoke.
                    MediaEntry mediaEntry = (MediaEntry) channelList.items.get(Integer.parseInt(indexText));
                    String mediaId = mediaEntry.id;
                    // An id carrying the episode prefix is returned whole, and any other id yields
                    // the empty string.
                    if (mediaId.startsWith("belsara:episode:")) {
                        str = mediaId;
                    }
                    return str;
                case 16:
                    PlaybackSettingsPanel panel = (PlaybackSettingsPanel) target;
                    boolean booleanValue = (Boolean) obj;
                    // Writes to the same settings file and auto_next key that TaskRunner reads to
                    // set this switch's initial state.
                    panel.context.getSharedPreferences("settings", 0).edit().putBoolean("auto_next", booleanValue).apply();
                    return unit;
                case 17:
                    // Records the failure on the engine, where its running evaluation picks it up
                    // and throws it. The engine keeps it in a private field.
                    Field evalException = QuickJs.class.getDeclaredField("evalException");
                    // setAccessible is required because the field is private; if the class has no
                    // such field, getDeclaredField throws NoSuchFieldException out of invoke.
                    evalException.setAccessible(true);
                    evalException.set(target, obj);
                    return unit;
                case 18:
                    LazyFactory lazyInitializer = (LazyFactory) target;
                    obj.getClass();
                    // The argument only has to be non-null, and the body returns whatever the
                    // factory's create produces.
                    return lazyInitializer.create();
                default:
                    HomeFeedView view = (HomeFeedView) target;
                    Integer shelfIndex = (Integer) obj;
                    shelfIndex.getClass();
                    // Looks the shelf up by its boxed index. A missing shelf gives null, and an
                    // empty one also gives null through firstOrNull.
                    List list2 = (List) view.shelfItems.get(shelfIndex);
                    if (list2 != null) {
                        firstEntry = (MediaEntry) CollectionsKt.firstOrNull(list2);
                    }
                    return firstEntry;
            }
        } catch (Throwable thrown) {
            // Passes the original throwable on unchanged, so callers see its real type, such as
            // JSONException, rather than a wrapper.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so a checked exception escapes without a throws
        // clause; the RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
