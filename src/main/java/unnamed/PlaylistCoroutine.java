/*
 * Coroutine body bound to the main activity and one M3U source, with kind choosing the work.
 * invoke makes a fresh instance of the same kind for the given completion and runs it from Unit.
 * Kind 0 flips the auto-refresh flag of the matching remote subscription and saves all sources.
 * Kinds 1 to 3 load the source's channels. Any higher kind returns the source's cache statistics
 * plus a line on how many channels the programme guide covers.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class PlaylistCoroutine extends AbstractLambda implements Callback2 {
    public final byte kind;
    public final MainActivity activity;
    public final M3uSource source;

    /**
     * The arity is 1 because the lambda takes only the continuation.
     */
    public PlaylistCoroutine(MainActivity activity, M3uSource m3uSource, Continuation completion, byte kind) {
        super(1, completion);
        this.kind = kind;
        this.activity = activity;
        this.source = m3uSource;
    }

    @Override
    public final Continuation create(Continuation completion) {
        // create keeps the kind, so the copy runs the same branch. Any kind above 3 becomes 4,
        // which again takes the default branch.
        switch (this.kind) {
            case 0:
                return new PlaylistCoroutine(this.activity, this.source, completion, (byte) 0);
            case 1:
                return new PlaylistCoroutine(this.activity, this.source, completion, (byte) 1);
            case 2:
                return new PlaylistCoroutine(this.activity, this.source, completion, (byte) 2);
            case 3:
                return new PlaylistCoroutine(this.activity, this.source, completion, (byte) 3);
            default:
                return new PlaylistCoroutine(this.activity, this.source, completion, (byte) 4);
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Each invoke runs a freshly created instance starting from Unit, so this instance is
        // not resumed itself.
        Continuation completion = (Continuation) obj;
        switch (this.kind) {
            case 0:
                return ((PlaylistCoroutine) create(completion)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((PlaylistCoroutine) create(completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((PlaylistCoroutine) create(completion)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((PlaylistCoroutine) create(completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PlaylistCoroutine) create(completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0:
                {
                    // Toggle auto update of the subscription that has a remote address
                    ResultUtils.throwOnFailure(result);
                    PlaylistSourceStore store = this.activity.m3uStore;
                    if (store == null) {
                        // This throws when the activity's m3uStore is not yet set, and the throw
                        // after it is never reached.
                        StringUtils.throwUninitialized("m3uStore");
                        throw null;
                    }
                    M3uSource m3uSource = this.source;
                    String id = m3uSource.id;
                    // The new flag is the opposite of the autoRefresh value of the source this
                    // coroutine was created with.
                    boolean autoUpdate = !m3uSource.autoRefresh;
                    // Finding, rebuilding and saving all happen while the store's monitor is held.
                    synchronized (store) {
                        M3uSource found = null;
                        Iterator iterator = store.sources.iterator();
                        while (iterator.hasNext()) {
                            M3uSource candidate = (M3uSource) iterator.next();
                            // Only the first entry with the same id and a non-blank url counts. An
                            // id with no such entry ends in IllegalStateException and nothing is
                            // saved.
                            if (StringUtils.areEqual(candidate.id, id) && !StringUtils2.isBlank(candidate.url)) {
                                found = candidate;
                                break;
                            }
                        }
                        if (found == null) {
                            throw new IllegalStateException("\u5f53\u524d\u8ba2\u9605\u6ca1\u6709\u8fdc\u7a0b\u66f4\u65b0\u5730\u5740");
                        }
                        M3uSource updated = M3uSource.copy(found, null, null, null, autoUpdate, 2047);
                        Iterable sources = store.sources;
                        ArrayList list = new ArrayList<>(CollectionUtils.sizeOr(sources, 10));
                        // Every entry with the matching id is replaced by the updated copy, the
                        // order is kept, and the whole list is saved. The updated copy is the
                        // result.
                        for (M3uSource item : (Iterable<M3uSource>) sources) {
                            if (StringUtils.areEqual(item.id, id)) {
                                item = updated;
                            }
                            list.add(item);
                        }
                        store.saveAll(list);
                        return updated;
                    }
                }
            case 1:
                ResultUtils.throwOnFailure(result);
                // Kinds 1, 2 and 3 do the same work and return the loaded channels.
                return this.activity.getCatalogue().loadChannels(this.source);
            case 2:
                ResultUtils.throwOnFailure(result);
                return this.activity.getCatalogue().loadChannels(this.source);
            case 3:
                ResultUtils.throwOnFailure(result);
                return this.activity.getCatalogue().loadChannels(this.source);
            default:
                {
                    // Summary line: cache stats plus how many channels the programme guide covers
                    ByteBuffers cache = XmltvProgrammeCache.LOCK;
                    ResultUtils.throwOnFailure(result);
                    MainActivity activity = this.activity;
                    XtreamSourceRepository repository = activity.getCatalogue();
                    M3uSource m3uSource = this.source;
                    ArrayList channels = repository.loadChannels(m3uSource);
                    M3uChannelRef first = (M3uChannelRef) CollectionsKt.firstOrNull(channels);
                    GuideDocument guide;
                    M3uSource firstSource;
                    CacheRecord record;
                    // Only the first channel's source is used to find a cached guide. Without a
                    // first channel, its source, or a cache index for it, there is no guide.
                    if (first != null && (firstSource = first.source) != null && (record = cache.obtain(activity).getIndex(firstSource)) != null) {
                        guide = record.document;
                    } else {
                        guide = null;
                    }
                    Integer covered;
                    if (guide != null) {
                        // Counts the channels whose name, read together with their stored
                        // preferences, matches a guide channel key that has a non-empty programme
                        // list. The ++count < 0 check catches int overflow.
                        int count = 0;
                        if (!channels.isEmpty()) {
                            int size = channels.size();
                            int index = 0;
                            while (index < size) {
                                Object item = channels.get(index);
                                index++;
                                M3uChannelRef channel = (M3uChannelRef) item;
                                String channelKey = guide.matchChannel(channel.channel.name, cache.obtain(activity).readPrefs(channel));
                                if (channelKey != null) {
                                    Collection programmes = (Collection) guide.channels.get(channelKey);
                                    if (programmes != null && !programmes.isEmpty() && ++count < 0) {
                                        CollectionsKt.throwCountOverflow();
                                        throw null;
                                    }
                                }
                            }
                        }
                        covered = Integer.valueOf(count);
                    } else {
                        covered = null;
                    }
                    String summary;
                    if (covered != null) {
                        int size = channels.size();
                        // For example, 3 matching channels out of 10 give the count pair "3/10"
                        // inside the fixed text.
                        summary = "\u8282\u76ee\u5355\u8986\u76d6 " + covered + "/" + size + " \u4e2a\u9891\u9053";
                    } else {
                        // With no guide, the summary depends only on whether the first channel's
                        // source has a non-blank effective guide url, and it picks one of two
                        // texts.
                        String epgUrl = null;
                        M3uChannelRef firstChannel = (M3uChannelRef) CollectionsKt.firstOrNull(channels);
                        if (firstChannel != null) {
                            M3uSource channelSource = firstChannel.source;
                            if (channelSource != null) {
                                epgUrl = channelSource.effectiveGuideUrl();
                            }
                        }
                        summary = epgUrl != null && !StringUtils2.isBlank(epgUrl)
                                ? "\u5df2\u6709\u8282\u76ee\u5355\u5730\u5740\uff0c\u7b49\u5f85\u52a0\u8f7d"
                                : "\u672a\u914d\u7f6e\u8282\u76ee\u5355";
                    }
                    // The result is two lines: the cache stats description, then the guide
                    // summary.
                    return activity.getCacheStats().describe(m3uSource) + "\n" + summary;
                }
        }
    }
}
