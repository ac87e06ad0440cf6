/*
 * Keeps the playlist's ordered media-source holders and a per-holder window offset, stored in
 * `referenceCount`, equal to the number of windows in all earlier holders. Adding or removing
 * holders shifts the offsets of the holders after them. `createTimeline` recomputes every offset
 * and wraps the list with the shuffle order. Once `prepared` is set, added holders are prepared
 * and listened to, and removed holders are released when they have no pending items. `callbackMap`
 * holds each prepared holder's source, caller and event relay.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaSourceList {
    public final ProvisionCallback factory;
    public final MediaSourceListener allocator;
    public final PlayerCore owner;
    public Permutation shuffleOrder;
    public final IdentityHashMap activeHolders;
    public final HashMap holdersById;
    /**
     * Playlist order; each holder's `referenceCount` must equal the total window count of the
     * holders before it.
     */
    public final ArrayList holders;
    public final PlaybackEventCollector listener;
    public final Handler2 handlerFactory;
    public final HashMap callbackMap;
    /**
     * Prepared holders added while `activeHolders` was empty, waiting for `flushDeferred` to
     * disable them once nothing is pending.
     */
    public final HashSet deferredHolders;
    public boolean prepared;

    public MediaSourceList(PlayerCore playerImpl, PlaybackEventCollector playerEventListener, Handler2 handler2, ProvisionCallback provisionCallback, MediaSourceListener mediaSourceListener) {
        this.factory = provisionCallback;
        this.allocator = mediaSourceListener;
        this.owner = playerImpl;
        this.shuffleOrder = new Permutation();
        this.activeHolders = new IdentityHashMap();
        this.holdersById = new HashMap();
        this.holders = new ArrayList();
        this.listener = playerEventListener;
        this.handlerFactory = handler2;
        this.callbackMap = new HashMap();
        this.deferredHolders = new HashSet();
    }

    /**
     * Holders are inserted one by one starting at index `n`. Each gets an offset equal to the
     * previous holder's offset plus its window count, and the holders already at or after its slot
     * shift by its own window count. For example, with A (offset 0, 3 windows) and B (offset 3, 2
     * windows), inserting C (4 windows) at 1 gives C offset 3 and moves B to 7.
     */
    public final RendererSet addMediaSources(int n, ArrayList arrayList, Permutation shuffleOrder) {
        if (!arrayList.isEmpty()) {
            // The new shuffle order is stored only when something is added; an empty list keeps
            // the old one and just rebuilds the timeline.
            this.shuffleOrder = shuffleOrder;
            int n2 = n;
            while (true) {
                int n3 = arrayList.size();
                if (n2 >= n + n3) break;
                MediaSourceHolder holder = (MediaSourceHolder)arrayList.get(n2 - n);
                ArrayList arrayList2 = this.holders;
                int timelineOffset;
                if (n2 > 0) {
                    MediaSourceHolder prev = (MediaSourceHolder)arrayList2.get(n2 - 1);
                    timelineOffset = prev.referenceCount + prev.mediaSource.timeline.timeline.getWindowCount();
                    holder.referenceCount = timelineOffset;
                    holder.removePending = false;
                    holder.pendingItems.clear();
                } else {
                    holder.referenceCount = 0;
                    holder.removePending = false;
                    holder.pendingItems.clear();
                }
                timelineOffset = holder.mediaSource.timeline.timeline.getWindowCount();
                for (int offset = n2; offset < arrayList2.size(); ++offset) {
                    ((MediaSourceHolder)arrayList2.get(offset)).referenceCount += timelineOffset;
                }
                arrayList2.add(n2, holder);
                this.holdersById.put(holder.uid, holder);
                // Before preparation, holders are only recorded; after it, each new holder is
                // prepared immediately and then either deferred or disabled through its callback
                // entry.
                if (this.prepared) {
                    this.prepareHolder(holder);
                    if (this.activeHolders.isEmpty()) {
                        this.deferredHolders.add(holder);
                    } else {
                        MediaSourceAndListener entry = (MediaSourceAndListener)this.callbackMap.get(holder);
                        if (entry != null) {
                            entry.mediaSource.disable(entry.caller);
                        }
                    }
                }
                ++n2;
            }
        }
        return this.createTimeline();
    }

    /**
     * Rebuilds offsets as running sums, so window counts 3, 2 and 4 give offsets 0, 3 and 5. An
     * empty playlist returns the shared EMPTY value.
     */
    public final RendererSet createTimeline() {
        ArrayList arrayList = this.holders;
        if (arrayList.isEmpty()) {
            return RendererSet.EMPTY;
        }
        int total = 0;
        for (int i = 0; i < arrayList.size(); ++i) {
            MediaSourceHolder holder = (MediaSourceHolder)arrayList.get(i);
            holder.referenceCount = total;
            total += holder.mediaSource.timeline.timeline.getWindowCount();
        }
        return new PlaylistTimeline(arrayList, this.shuffleOrder);
    }

    /**
     * Holders that still have pending items stay in the set for a later flush; the rest are
     * disabled and dropped.
     */
    public final void flushDeferred() {
        Iterator iterator = this.deferredHolders.iterator();
        while (iterator.hasNext()) {
            MediaSourceHolder holder = (MediaSourceHolder)iterator.next();
            if (!holder.pendingItems.isEmpty()) continue;
            MediaSourceAndListener entry = (MediaSourceAndListener)this.callbackMap.get(holder);
            if (entry != null) {
                entry.mediaSource.disable(entry.caller);
            }
            iterator.remove();
        }
    }

    /**
     * A holder is released only after it is marked for removal and has no pending items. Release
     * removes its callback entry, releases the source, and unregisters the relay from both event
     * dispatchers.
     */
    public final void releaseHolder(MediaSourceHolder holder) {
        if (holder.removePending && holder.pendingItems.isEmpty()) {
            MediaSourceAndListener entry = (MediaSourceAndListener)this.callbackMap.remove(holder);
            MediaSourceEventRelay listener = entry.eventListener;
            BaseMediaSource baseMediaSource = entry.mediaSource;
            baseMediaSource.releaseSource(entry.caller);
            baseMediaSource.removeEventListener(listener);
            baseMediaSource.removeDrmEventListener(listener);
            this.deferredHolders.remove(holder);
        }
    }

    /**
     * A single relay is registered on both the media and DRM dispatchers, each through a Handler
     * on the looper that `EngineUtil.x()` returns, before `prepareSource` runs.
     */
    public final void prepareHolder(MediaSourceHolder holder) {
        BaseMediaSource baseMediaSource = holder.mediaSource;
    PlayerEventListener caller = new PlayerEventListener(this);
    MediaSourceEventRelay listener2 = new MediaSourceEventRelay(this, holder);
        MediaSourceAndListener entry = new MediaSourceAndListener(baseMediaSource, caller, listener2);
        this.callbackMap.put(holder, entry);
        Looper looper = EngineUtil.x();
        Handler handler = new Handler(looper, null);
        HandlerAndListener handlerWrapper = new HandlerAndListener();
        handlerWrapper.handler = handler;
        handlerWrapper.listener = listener2;
        ((CopyOnWriteArrayList)baseMediaSource.eventDispatcher.listenerAndHandlers).add(handlerWrapper);
        Looper looper2 = EngineUtil.x();
        Handler handler2 = new Handler(looper2, null);
        DrmHandlerAndListener drmHandler = new DrmHandlerAndListener();
        drmHandler.handler = handler2;
        drmHandler.listener = listener2;
        baseMediaSource.drmEventDispatcher.listeners.add(drmHandler);
        baseMediaSource.prepareSource(caller, this.factory, this.allocator);
    }

    public final void removeRange(int fromIndex, int toIndex) {
        // Walking from the end keeps lower indices valid while items are removed. Each removal
        // shifts the offsets of later holders down by the removed holder's window count.
        for (int i = toIndex - 1; i >= fromIndex; --i) {
            ArrayList holders = this.holders;
            MediaSourceHolder holder = (MediaSourceHolder)holders.remove(i);
            this.holdersById.remove(holder.uid);
            int timelineSize = holder.mediaSource.timeline.timeline.getWindowCount();
            int delta = -timelineSize;
            for (int k = i; k < holders.size(); ++k) {
                ((MediaSourceHolder)holders.get((int)k)).referenceCount += delta;
            }
            // Marking the holder lets `releaseHolder` free it now if it has no pending items, or
            // be called again once its pending items are gone.
            holder.removePending = true;
            if (!this.prepared) continue;
            this.releaseHolder(holder);
        }
    }
}
