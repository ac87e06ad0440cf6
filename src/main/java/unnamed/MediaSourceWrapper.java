package unnamed;

import android.net.Uri;
import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Source for one progressive media item. It keeps the last known duration, seekability and
 * liveness, and republishes the timeline whenever any of them changes.
 */
public final class MediaSourceWrapper extends MediaSourceBase {
   public boolean timelineIsSeekable;
   public boolean timelineIsLive;
   public boolean hadDefiniteSeekMap;
   public TransferObserver transferListener;
   /**
    * Read and replaced only through the synchronized getter and updateMediaItem.
    */
   public MediaEntry mediaItem;
   public final DataSourceProvider dataSourceFactory;
   public final ExtractorFactoryHolder extractorFactory;
   public final DrmManager drmSessionManager;
   public final LoadErrorPolicy loadErrorPolicy;
   public final ExecutorSupplier executorSupplier;
   public boolean timelineIsPlaceholder;
   public long timelineDurationUs;

   public MediaSourceWrapper(MediaEntry mediaItem, DataSourceProvider dataSourceFactory, ExtractorFactoryHolder extractorFactory, DrmManager drmSessionManager, LoadErrorPolicy loadErrorPolicy, ExecutorSupplier executorSupplier) {
      this.mediaItem = mediaItem;
      this.dataSourceFactory = dataSourceFactory;
      this.extractorFactory = extractorFactory;
      this.drmSessionManager = drmSessionManager;
      this.loadErrorPolicy = loadErrorPolicy;
      this.executorSupplier = executorSupplier;
      // The timeline stays a placeholder until the first onSourceInfoRefreshed.
      this.timelineIsPlaceholder = true;
      // Unset duration marker.
      this.timelineDurationUs = -9223372036854775807L;
   }

   @Override
   public final boolean canUpdateMediaItem(MediaEntry item) {
      // An item can be swapped in place only when URI, image duration and custom cache key all
      // match. A new item without localConfig is refused.
      LocalConfig current = this.getMediaItem().localConfig;
      Objects.requireNonNull(current);
      LocalConfig updated = item.localConfig;
      return updated != null && updated.uri.equals(current.uri) && updated.imageDurationMs == current.imageDurationMs && Objects.equals(updated.customCacheKey, current.customCacheKey);
   }

   @Override
   public final PeriodHandle createPeriod(PeriodId periodId, BufferAllocator allocator, long startPositionUs) {
      DataReader dataSource = this.dataSourceFactory.createSource();
      TransferObserver listener = this.transferListener;
      // The listener is attached only if prepareSourceInternal has already set one.
      if (listener != null) {
         dataSource.addListener(listener);
      }

      LocalConfig config = this.getMediaItem().localConfig;
      Objects.requireNonNull(config);
      Object defaults = ProgressivePeriod.DEFAULTS;
      Uri uri = config.uri;
      Objects.requireNonNull(this.playerId);
      ExtractorsProvider extractors = (ExtractorsProvider) this.extractorFactory.extractorsProvider;
      ExtractorHolder extractor = new ExtractorHolder(extractors, (byte) 5);
      CopyOnWriteArrayList listeners = this.drmEventDispatcher.listenerAndHandlers;
      DrmEventDispatcher drmEvents = new DrmEventDispatcher(listeners, 0, periodId);
      SourceEventDispatcher sourceEvents = this.createEventDispatcher(periodId);
      String customCacheKey = config.customCacheKey;
      // The period expects microseconds, so 2000 ms becomes 2000000.
      long imageDurationUs = MediaUtil.msToUs(config.imageDurationMs);
      DrmManager drmSessionManager = this.drmSessionManager;
      LoadErrorPolicy loadErrorPolicy = this.loadErrorPolicy;
      ExecutorSupplier executorSupplier = this.executorSupplier;
      return new ProgressivePeriod(uri, dataSource, extractor, drmSessionManager, drmEvents, loadErrorPolicy, sourceEvents, this, allocator, customCacheKey, executorSupplier, imageDurationUs, null);
   }

   @Override
   public final synchronized MediaEntry getMediaItem() {
      return this.mediaItem;
   }

   @Override
   public final void prepareSourceInternal(TransferObserver transferListener) {
      this.transferListener = transferListener;
      // This must run on a thread with a Looper. The DRM manager is bound to that looper and
      // player before prepare. After that, the first, placeholder timeline is published.
      Looper looper = Looper.myLooper();
      Objects.requireNonNull(looper);
      ProvisionCallback playerId = this.playerId;
      Objects.requireNonNull(playerId);
      DrmManager drmSessionManager = this.drmSessionManager;
      drmSessionManager.setPlayer(looper, playerId);
      drmSessionManager.prepare();
      this.refreshTimeline();
   }

   @Override
   public final void releasePeriod(PeriodHandle period) {
      ProgressivePeriod progressive = (ProgressivePeriod) period;
      // Only prepared periods have sample queues holding DRM sessions. The loader, pending handler
      // messages and callback are released in every case.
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

      progressive.loader.release(progressive);
      progressive.handler.removeCallbacksAndMessages(null);
      progressive.callback = null;
      progressive.released = true;
   }

   @Override
   public final void releaseSourceInternal() {
      this.drmSessionManager.release();
   }

   @Override
   public final synchronized void updateMediaItem(MediaEntry mediaItem) {
      this.mediaItem = mediaItem;
   }

   public final void refreshTimeline() {
      Object uid = StaticTimeline.UID;
      long durationUs = this.timelineDurationUs;
      boolean seekable = this.timelineIsSeekable;
      boolean live = this.timelineIsLive;
      MediaEntry item = this.getMediaItem();
      LiveConfig liveConfig = live ? item.liveConfig : null;
      // Window and period share one duration. While none is known, both use the same unset marker
      // as the constructor. liveConfig is passed only when the source is live.
      TimelineBase timeline = new StaticTimeline(-9223372036854775807L, -9223372036854775807L, durationUs, durationUs, 0L, 0L, seekable, false, false, null, item, liveConfig);
      this.dispatchTimeline(this.timelineIsPlaceholder ? new PlaceholderTimeline(timeline) : timeline);
   }

   public final void onSourceInfoRefreshed(long durationUs, SeekInfo seekInfo, boolean live) {
      // Once a definite seek map has been seen, tentative updates are ignored, so they can never
      // overwrite it.
      if (!this.hadDefiniteSeekMap || !seekInfo.isTentative()) {
         this.hadDefiniteSeekMap = !seekInfo.isTentative();
         // Keep the previous duration when none is known.
         if (durationUs == -9223372036854775807L) {
            durationUs = this.timelineDurationUs;
         }

         boolean seekable = seekInfo.isSeekable();
         // The timeline is republished only on a real change, or on the first update after the
         // placeholder.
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
