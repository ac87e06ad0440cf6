/*
 * Media source for one progressive item. Each createPeriod call builds a ProgressivePeriod from
 * the current item's URI, cache key and image duration, using a fresh data source and the shared
 * DRM manager, load-error policy and executor supplier. prepareSourceInternal must run on a Looper
 * thread; it binds and prepares the DRM manager and publishes the first, placeholder timeline.
 * onSourceInfoRefreshed takes a duration, a seek map and a live flag, updates the cached timeline
 * fields and republishes only when one of them changes. The media item is read and replaced under
 * the instance lock.
 */
package unnamed;

import android.net.Uri;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaSourceWrapper extends BaseMediaSource {
   /**
    * Cached timeline state: refreshTimeline builds the published timeline from these fields and
    * the duration below, and onSourceInfoRefreshed rewrites them.
    */
   public boolean timelineIsSeekable;
   public boolean timelineIsLive;
   public boolean hadDefiniteSeekMap;
   /**
    * Set in prepareSourceInternal and attached to each new data source in createPeriod; while it
    * is null, no listener is attached.
    */
   public MediaSourceListener transferListener;
   public MediaItem mediaItem;
   public final SourceProvider dataSourceFactory;
   public final ExtractorHolder extractorFactory;
   public final DrmManagerBase drmSessionManager;
   public final RetryPolicy loadErrorPolicy;
   public final Task executorSupplier;
   public boolean timelineIsPlaceholder;
   public long timelineDurationUs;

   public MediaSourceWrapper(MediaItem mediaItem, SourceProvider dataSourceFactory, ExtractorHolder extractorFactory, DrmManagerBase drmSessionManager, RetryPolicy loadErrorPolicy, Task executorSupplier) {
      this.mediaItem = mediaItem;
      this.dataSourceFactory = dataSourceFactory;
      this.extractorFactory = extractorFactory;
      this.drmSessionManager = drmSessionManager;
      this.loadErrorPolicy = loadErrorPolicy;
      this.executorSupplier = executorSupplier;
      // The source starts as a placeholder, so the first published timeline is wrapped in
      // PeriodTimelineWrapper until real info arrives.
      this.timelineIsPlaceholder = true;
      // Unset duration marker.
      this.timelineDurationUs = -9223372036854775807L;
   }

   /**
    * Allows an in-place update only when the new item's value has the same URI, image duration and
    * cache key. A null value in the new item gives false, while the current item must have a value
    * or requireNonNull throws.
    */
   public final boolean canUpdateMediaItem(MediaItem item) {
      MediaSource current = (MediaSource) this.getMediaItem().value;
      Objects.requireNonNull(current);
      MediaSource updated = (MediaSource) item.value;
      return updated != null && updated.uri.equals(current.uri) && updated.imageDurationMs == current.imageDurationMs && Objects.equals(updated.customCacheKey, current.customCacheKey);
   }

   @Override
   public final MediaPeriod createPeriod(MediaPeriodId periodId, BufferAllocator allocator, long startPositionUs) {
      // Each period gets its own data source from the factory.
      ChunkSource dataSource = this.dataSourceFactory.getSource();
      MediaSourceListener listener = this.transferListener;
      if (listener != null) {
         dataSource.addTransferListener(listener);
      }

      MediaSource config = (MediaSource) this.getMediaItem().value;
      Objects.requireNonNull(config);
      Object defaults = ProgressivePeriod.DEFAULTS;
      Uri uri = config.uri;
      Objects.requireNonNull(this.playerId);
      Mutator extractors = (Mutator) this.extractorFactory.extractorsProvider;
      ExtractorHolder extractor = new ExtractorHolder(extractors, (byte) 5);
      CopyOnWriteArrayList listeners = this.drmEventDispatcher.listeners;
      EventDispatcher2 drmEvents = new EventDispatcher2(listeners, 0, periodId);
      MediaSourceEventDispatcher sourceEvents = this.createMediaLoadData(periodId);
      String customCacheKey = config.customCacheKey;
      // The image duration is converted from milliseconds to microseconds; for example, 3000 ms
      // becomes 3,000,000 us.
      long imageDurationUs = Util.msToUs(config.imageDurationMs);
      DrmManagerBase drmSessionManager = this.drmSessionManager;
      RetryPolicy loadErrorPolicy = this.loadErrorPolicy;
      Task executorSupplier = this.executorSupplier;
      return new ProgressivePeriod(uri, dataSource, extractor, drmSessionManager, drmEvents, loadErrorPolicy, sourceEvents, this, allocator, customCacheKey, executorSupplier, imageDurationUs, null);
   }

   @Override
   public final synchronized MediaItem getMediaItem() {
      return this.mediaItem;
   }

   @Override
   public final void prepareSourceInternal(MediaSourceListener transferListener) {
      this.transferListener = transferListener;
      // Needs a Looper on the calling thread and a player id that is already set; if either is
      // missing, requireNonNull throws NullPointerException.
      Looper looper = Looper.myLooper();
      Objects.requireNonNull(looper);
      ProvisionCallback playerId = this.playerId;
      Objects.requireNonNull(playerId);
      DrmManagerBase drmSessionManager = this.drmSessionManager;
      drmSessionManager.setPlayer(looper, playerId);
      drmSessionManager.prepare();
      this.refreshTimeline();
   }

   /** A progressive stream has no manifest to refresh, so there is no refresh error to throw. */
   @Override
   public final void maybeThrowSourceInfoRefreshError() {
   }

   @Override
   public final void releasePeriod(MediaPeriod period) {
      // The cast only accepts periods built by createPeriod.
      ProgressivePeriod progressive = (ProgressivePeriod) period;
      // Sample queues are walked only for a prepared period. Each queue's DRM session is released
      // and cleared together with its downstream format.
      if (progressive.prepared) {
         for (SampleBuffer queue : progressive.sampleQueues) {
            queue.preRelease();
            DrmSessionHandle session = queue.currentDrmSession;
            if (session != null) {
               session.release(queue.eventDispatcher);
               queue.currentDrmSession = null;
               queue.downstreamFormat = null;
            }
         }
      }

      // After the queues, the loader is released, pending handler messages are dropped and the
      // callback is cleared before the period is marked released.
      progressive.loader.releaseLoader(progressive);
      progressive.handler.removeCallbacksAndMessages(null);
      progressive.callback = null;
      progressive.released = true;
   }

   @Override
   public final void releaseSourceInternal() {
      // Pairs with the prepare call in prepareSourceInternal.
      this.drmSessionManager.release();
   }

   public final synchronized void updateMediaItem(MediaItem mediaItem) {
      this.mediaItem = mediaItem;
   }

   public final void refreshTimeline() {
      Object uid = SinglePeriodTimeline.UID;
      long durationUs = this.timelineDurationUs;
      boolean seekable = this.timelineIsSeekable;
      boolean live = this.timelineIsLive;
      MediaItem item = this.getMediaItem();
      LiveSettings liveConfig = live ? (LiveSettings) item.liveConfiguration : null;
      RendererSet timeline = new SinglePeriodTimeline(-9223372036854775807L, -9223372036854775807L, durationUs, durationUs, 0L, 0L, seekable, false, false, null, item, liveConfig);
      // The live configuration is passed only when the stream is live. While still a placeholder,
      // the timeline is wrapped in PeriodTimelineWrapper before it is published.
      this.refreshSourceInfo(this.timelineIsPlaceholder ? new PeriodTimelineWrapper(timeline) : timeline);
   }

   public final void onSourceInfoRefreshed(long durationUs, SeekMap seekInfo, boolean live) {
      // Once a seek map with c() false has been seen, later maps with c() true are ignored;
      // otherwise the flag stores this map's negated c().
      if (!this.hadDefiniteSeekMap || !seekInfo.c()) {
         this.hadDefiniteSeekMap = !seekInfo.c();
         // Keep the previous duration when none is known.
         if (durationUs == -9223372036854775807L) {
            durationUs = this.timelineDurationUs;
         }

         boolean seekable = seekInfo.d();

         // Republishes only when the timeline is still a placeholder or the duration, seekable
         // flag or live flag changed. The first pass through here always clears the placeholder.
         if (this.timelineIsPlaceholder || this.timelineDurationUs != durationUs || this.timelineIsSeekable != seekable || this.timelineIsLive != live) {
            this.timelineDurationUs = durationUs;
            this.timelineIsSeekable = seekable;
            this.timelineIsLive = live;
            this.timelineIsPlaceholder = false;
            this.refreshTimeline();
         }
      }
   }
}
