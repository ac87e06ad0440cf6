/*
 * Holds eight final fields set once by the constructor and compares them by value, so two
 * configurations built from equal settings are equal and hash alike.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Objects;

/**
 * Where a media item plays from (its local configuration): the uri and MIME type, DRM and ads
 * settings, stream keys, a custom cache key, subtitle tracks and how long an image item shows.
 */
public final class LocalConfiguration {
    public final Uri uri;
    public final String mimeType;
    public final DrmConfig drmConfiguration;
    public final Object adsConfiguration;
    /**
     * streamKeys and subtitleConfigurations are compared with List.equals, so the same elements in
     * another order make the configurations unequal.
     */
    public final List streamKeys;
    public final String customCacheKey;
    public final List subtitleConfigurations;
    public final long imageDurationMs;

    public LocalConfiguration(Uri uri, String mimeType, DrmConfig drmConfiguration, Object adsConfiguration, List streamKeys, String customCacheKey, List subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drmConfiguration = drmConfiguration;
        this.adsConfiguration = adsConfiguration;
        this.streamKeys = streamKeys;
        this.customCacheKey = customCacheKey;
        this.subtitleConfigurations = subtitleConfigurations;
        this.imageDurationMs = imageDurationMs;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null, so equals(null) returns false before any field is
        // read.
        if (!(obj instanceof LocalConfiguration)) {
            return false;
        }
        LocalConfiguration other = (LocalConfiguration) obj;
        // uri, streamKeys and subtitleConfigurations are dereferenced on this side, so they must
        // be non-null or equals throws NullPointerException; the other fields go through
        // Objects.equals and may be null.
        return this.uri.equals(other.uri) && Objects.equals(this.mimeType, other.mimeType)
                && Objects.equals(this.drmConfiguration, other.drmConfiguration) && Objects.equals(this.adsConfiguration, other.adsConfiguration)
                && this.streamKeys.equals(other.streamKeys) && Objects.equals(this.customCacheKey, other.customCacheKey)
                && this.subtitleConfigurations.equals(other.subtitleConfigurations) && this.imageDurationMs == other.imageDurationMs;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal configurations get equal
        // hashes; null fields hash as 0.
        return Objects.hash(this.uri, this.mimeType, this.drmConfiguration, this.adsConfiguration, this.streamKeys, this.customCacheKey,
                this.subtitleConfigurations, this.imageDurationMs);
    }
}
