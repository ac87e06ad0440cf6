/*
 * Media source for one item whose URI, mime type, language, flags, label and id come from a
 * MediaSourceConfig. The constructor builds the MediaItem, a Format, a DataSpec for the URI and a
 * single-period timeline, all once. prepareSourceInternal stores the listener and publishes that
 * timeline straight away; createPeriod hands the DataSpec, data source factory, listener, format
 * and retry policy to a new RemoteMediaPeriod, and releasePeriod releases it. A period created
 * before prepare receives a null listener.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RemoteMediaSource extends BaseMediaSource{
    /** Set when the source is prepared. */
    public MediaSourceListener sourceListener;
    public final SourceProvider dataSourceFactory;
    public final RetryPolicy drmSessionManagerProvider;
    public final SinglePeriodTimeline timeline;
    public final MediaItem mediaItemHolder;
    public final Format format;
    public final DataSpec dataSpec;

    public RemoteMediaSource(MediaSourceConfig config, SourceProvider dataSourceFactory,
       RetryPolicy drmSessionManagerProvider) {
        this.dataSourceFactory = dataSourceFactory;
        this.drmSessionManagerProvider = drmSessionManagerProvider;
        
        ClippingBuilder clippingBuilder = new ClippingBuilder();
        DrmBuilder drmBuilder = new DrmBuilder();
        List subtitleConfigurations = Collections.EMPTY_LIST;
        LiveBuilder liveBuilder = new LiveBuilder();
        RequestInfo requestInfo = RequestInfo.EMPTY;
        Uri uri = Uri.EMPTY;
        // The media id is the config URI as a string.
        String mediaId = config.uri.toString();
        mediaId.getClass();
        // The tag list holds the config itself.
        ImmutableList tags = ImmutableList.copyOf(ImmutableList.of(config));
        // Fails the state check if a DRM license URI is set without a uuid.
        ControlUtils.checkStateFlag(drmBuilder.licenseUri == null || drmBuilder.uuid != null);
        // Uri.EMPTY is non-null, so a local configuration is always built, with DRM settings only
        // when a uuid is set.
        LocalConfiguration localConfiguration = uri != null
            ? new LocalConfiguration(uri, null, drmBuilder.uuid != null ? new DrmConfig(drmBuilder) : null, null,
                subtitleConfigurations, null, tags, -9223372036854775807L)
            : null;
        mediaItemHolder = new MediaItem(mediaId, new ClippingSettings(clippingBuilder), localConfiguration,
            new LiveSettings(liveBuilder), DefaultMetadata.EMPTY, requestInfo);
        FormatBuilder format=new FormatBuilder();
        // The mime type is normalised, and a missing one falls back to "text/x-unknown".
        format.sampleMime = MimeTypes.normalizeMimeType(config.mimeType!=null?config.mimeType:"text/x-unknown");
        format.language = config.language;
        format.selectionFlags = config.selectionFlags;
        format.roleFlags = config.roleFlags;
        format.label=config.label;
        String id = config.id;
        format.id = (id == null ? null : id);
        this.format=new Format(format);
        // Requests carry no extra HTTP headers.
        Map<String, String> httpRequestHeaders = Collections.<String, String>emptyMap();
        Uri uri2=config.uri;
        // Throws with "The uri must be set." when the config has no URI.
        ControlUtils.requireNonNullWithMessage("The uri must be set.", uri2);
        dataSpec = new DataSpec(uri2, 1, null, httpRequestHeaders, 0, -1,
            null, 1);
            
        long defaultWindowPositionInMs = 0;
        long durationUs = -9223372036854775807L;
        long defaultPositionUs = -9223372036854775807L;
        long durationInMs = -9223372036854775807L;
        long positionInResponse = -9223372036854775807L;
        long timeOffsetInUs = 0;
        boolean isLive = false;
        boolean isDynamic = true;
        boolean useLiveConfiguration = false;
        // Dynamic but not live; the same timeline object is published on every prepare.
        timeline = new SinglePeriodTimeline(durationInMs, durationUs, positionInResponse, defaultPositionUs,
                timeOffsetInUs, defaultWindowPositionInMs, isDynamic, isLive, useLiveConfiguration,
                /* manifest=*/ null, mediaItemHolder, null);
    }

    @Override
    public final MediaItem getMediaItem(){
        return mediaItemHolder;
    }

    @Override
    public final void prepareSourceInternal(MediaSourceListener mediaTransferListener){
        // Stored before publishing the timeline, so that periods created in response already get
        // this listener.
        sourceListener = mediaTransferListener;
        refreshSourceInfo(timeline);
    }

    /**
     * Nothing is loaded to build the timeline, so there is no error to rethrow.
     */
    @Override
    public final void maybeThrowSourceInfoRefreshError(){}

    @Override
    public final MediaPeriod createPeriod(MediaPeriodId id, BufferAllocator allocator, long startPositionUs){
        // Every period shares this source's DataSpec and Format and gets load data built from its
        // own period id.
        return new RemoteMediaPeriod(dataSpec,dataSourceFactory,
            sourceListener,format,
            drmSessionManagerProvider,
            createMediaLoadData(id),null);
    }

    /**
     * The cast assumes the period came from createPeriod; any other MediaPeriod throws
     * ClassCastException.
     */
    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod){
        ((RemoteMediaPeriod) mediaPeriod).release();
    }
}
