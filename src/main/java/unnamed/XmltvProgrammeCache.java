/*
 * Caches XMLTV programme guides for M3U sources and answers "what is on now and next" for a
 * channel. The constructor wires a CacheStore with a directory under the cache dir, a clock, an
 * HTTP client and per-key mutexes. It also sets up preferences holding channel mappings and a
 * main-dispatcher scope for fetch jobs. lookupBracket reads the loaded guide and binary-searches a
 * channel's programmes by start time. requestFetch deduplicates and throttles refreshes per
 * source, caps its history at 128 sources and starts one lazy job per refresh, counting active
 * jobs in activeCount.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.sync.MutexKt;
import kotlinx.coroutines.sync.Semaphore;
import kotlinx.coroutines.sync.SemaphoreKt;

public final class XmltvProgrammeCache {
    public static volatile XmltvProgrammeCache instance;
    public static final ByteBuffers LOCK = new ByteBuffers((byte) 24);
    public final CacheStore diskCache;
    public final SharedPreferences prefs;
    public final ResultProvider scope;
    public final Semaphore limiter;
    public final LinkedHashMap pendingFetches;
    public final LinkedHashMap lastFetchTimes;
    public final LinkedHashSet fetchedKeys;
    public final StateFlowSlots activeCount;

    public XmltvProgrammeCache(Context context) {
        File cacheDir = context.getCacheDir();
        File file = new File(cacheDir, "xmltv");
        // The store reads the time of a fetch from this clock.
        Task dispatcher = CurrentTimeMillisFunction.CURRENT_TIME::b;
        OkHttpClientBuilder builder = new OkHttpClientBuilder();
        // Gives the HTTP client a 30-unit read timeout.
        builder.readTimeout(30L);
        HttpClient client = new HttpClient(builder);
        CacheStore store = new CacheStore();
        store.directory = file;
        store.dispatcher = dispatcher;
        store.client = client;
        // The true flag makes this map access-ordered, so iteration runs from the least recently
        // used entry.
        store.memoryCache = new LinkedHashMap<>(8, 0.75F, true);
        ArrayList mutexes = new ArrayList<>(8);
        // Creates eight unlocked mutexes for the store.
        for (int i = 0; i < 8; i++) {
            mutexes.add(MutexKt.Mutex(false));
        }
        store.locks = mutexes;
        store.lock = new Object();
        this.diskCache = store;
        this.prefs = context.getSharedPreferences("m3u_programmes", 0);
        JobHandle job = Dispatchers2.create();
        this.scope = new ScopeHolder(CoroutineUtil.combine(job, MainDispatcher.dispatcher));
        // At most two guides are read or downloaded at a time.
        this.limiter = SemaphoreKt.Semaphore(2, 0);
        this.pendingFetches = new LinkedHashMap();
        this.lastFetchTimes = new LinkedHashMap();
        this.fetchedKeys = new LinkedHashSet();
        this.activeCount = new StateFlowSlots(0L);
    }

    /**
     * Location is the effective guide URL. For an Xtream source with a blank guide URL it is
     * "xtream:" plus the source URL. The key is the first 32 characters of the digest of id,
     * newline and location, then ":" and the channel key. Changing the guide URL therefore yields
     * new keys.
     */
    public static String cacheKey(M3uChannelRef channelRef) {
        M3uSource source = channelRef.source;
        String location;
        if (!source.xtream || !StringUtils2.isBlank(source.effectiveGuideUrl())) {
            location = source.effectiveGuideUrl();
        } else {
            location = StringFormat.concat("xtream:", source.url);
        }
        return StringFormat.concatThree(StringUtils2.take(CoroutineUtil.digest(source.id + "\n" + location), 32), ":", channelRef.buildKey());
    }

    public final String readPrefs(M3uChannelRef channelRef) {
        channelRef.getClass();
        String key = cacheKey(channelRef);
        SharedPreferences preferences = this.prefs;
        String s = preferences.getString(key, null);
        if (s == null) {
            // When no entry exists under the digest key, it tries a second key built from
            // CacheStore.sourceKey and the channel key.
            s = preferences.getString(CacheStore.sourceKey(channelRef.source) + ":" + channelRef.buildKey(), null);
        }
        return s;
    }

    public final CacheRecord getIndex(M3uSource source) {
        source.getClass();
        // Without a guide URL nothing is loaded from disk, and the result is null.
        if (StringUtils2.isBlank(source.effectiveGuideUrl())) {
            return null;
        }
        return this.diskCache.load(source);
    }

    /**
     * Returns null when the guide is not loaded or the channel cannot be resolved. An empty
     * programme list gives a window with neither entry.
     */
    public final ProgrammeWindow lookupBracket(M3uChannelRef channelRef, long time) {
        Episode current = null;
        channelRef.getClass();
        CacheRecord record = getIndex(channelRef.source);
        if (record != null) {
            GuideDocument document = record.a;
            String channelId = document.resolveChannel(channelRef.channel, readPrefs(channelRef));
            if (channelId != null) {
                List list = (List) document.programmes.get(channelId);
                if (list == null) {
                    list = EmptyList.j;
                }
                Long valueOf = Long.valueOf(time);
                int size = list.size();
                CollectionUtils.checkRange(list.size(), size);
                int low = 0;
                int high = size - 1;
                int found = -1;
                while (true) {
                    // Binary search over start times, which relies on the list being sorted by
                    // start.
                    if (low <= high) {
                        // The unsigned shift halves the sum without overflowing to a negative
                        // index.
                        int mid = (low + high) >>> 1;
                        int compareTo = ((Comparable) Long.valueOf(((Episode) list.get(mid)).start)).compareTo((Object) valueOf);
                        if (compareTo < 0) {
                            low = mid + 1;
                        } else if (compareTo <= 0) {
                            found = mid;
                            break;
                        } else {
                            high = mid - 1;
                        }
                    } else {
                        // A miss is encoded as -(insertionPoint + 1), which the next step decodes.
                        found = -(low + 1);
                        break;
                    }
                }
                int index;
                if (found >= 0) {
                    // An exact start match moves one past it, so a programme starting at time
                    // counts as the previous entry. Example: starts [100, 200, 300] and time 250
                    // give insertion point 2, so the previous entry starts at 200 and the next at
                    // 300. Time 200 matches index 1 and also gives index 2.
                    index = found + 1;
                } else {
                    index = (-found) - 1;
                }
                Episode previous = (Episode) CollectionsKt.getOrNull(list, index - 1);
                // The previous programme is current only if it has not ended. In a gap between
                // programmes, current stays null.
                if (previous != null && time < previous.end) {
                    current = previous;
                }
                return new ProgrammeWindow(current, (Episode) CollectionsKt.getOrNull(list, index));
            }
        }
        return null;
    }

    public final void requestFetch(M3uSource source, boolean force) {
        source.getClass();
        // Sources without a guide URL are never fetched.
        if (!StringUtils2.isBlank(source.effectiveGuideUrl())) {
            String key = CacheStore.sourceKey(source);
            long now = System.currentTimeMillis();
            // A source that already has a job in pendingFetches gets no second one, even when
            // forced.
            if (!this.pendingFetches.containsKey(CacheStore.sourceKey(source))) {
                if (!force) {
                    Long last = (Long) this.lastFetchTimes.get(key);
                    if (last != null) {
                        long age = now - last.longValue();
                        // Without force, a fetch that started under 600,000 ms (10 min) ago is
                        // skipped. A negative age, from a clock set back, does not throttle.
                        if (0 <= age && age < 600000L) {
                            return;
                        }
                    }
                }
                DrawableFactory ds = BackupRestoreManager.lock;
                // While a backup or restore is busy, nothing is recorded or started, so a later
                // call can try again.
                if (!BackupRestoreManager.busy) {
                    // The time is recorded before the job runs, so a fetch that fails still counts
                    // toward the throttle.
                    this.lastFetchTimes.put(key, now);
                    // put on an existing key keeps its insertion position, so first() is the key
                    // inserted earliest. Both the time and its fetchedKeys entry are dropped.
                    if (this.lastFetchTimes.size() > 128) {
                        Object oldest = CollectionsKt.first(this.lastFetchTimes.keySet());
                        oldest.getClass();
                        String oldestKey = (String) oldest;
                        this.lastFetchTimes.remove(oldestKey);
                        this.fetchedKeys.remove(oldestKey);
                    }
                    // Started lazily so that the job is stored in pendingFetches and counted in
                    // activeCount before it can run. job.start then launches it.
                    CancellableJob job = AppHelpers.startAsyncDefault(this.scope, null, StartMode.LAZY, new EpgRefreshJob(this, key, source, force, null), 1);
                    this.pendingFetches.put(key, job);
                    StateFlowSlots count = this.activeCount;
                    count.updateState(null, ((Number) count.getValue()).longValue() + 1);
                    job.start();
                }
            }
        }
    }
}
