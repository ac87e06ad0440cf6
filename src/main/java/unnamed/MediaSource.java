package unnamed;

import android.net.Uri;

import java.util.List;

/**
 * Where a media item is loaded from: its URI and MIME type (null to infer it), DRM and ads set-up
 * (null when none), the stream keys to load, a cache key, side-loaded subtitle configurations and,
 * for an image item, how long it shows (unset as -9223372036854775807L).
 */
public final class MediaSource {
    public final Uri uri;
    public final String mimeType;
    public final DrmConfig drmConfiguration;
    public final Object adsConfiguration;
    public final List streamKeys;
    public final String customCacheKey;
    public final ImmutableList subtitleConfigurations;
    public final long imageDurationMs;

    public MediaSource(Uri uri, String mimeType, DrmConfig drmConfiguration, Object adsConfiguration, List streamKeys, String customCacheKey, ImmutableList subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drmConfiguration = drmConfiguration;
        this.adsConfiguration = adsConfiguration;
        this.streamKeys = streamKeys;
        this.customCacheKey = customCacheKey;
        this.subtitleConfigurations = subtitleConfigurations;
        this.imageDurationMs = imageDurationMs;
    }
}
