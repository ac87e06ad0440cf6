package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Collects media item settings, and build() turns them into an h41. Defaults are empty stream keys
 * and metadata, and a start position of Long.MIN_VALUE + 1.
 */
public final class MediaItemBuilder {
    public final AdsLoaderBuilder adsLoaderConfig;
    public final DrmBuilder drmConfig;
    public final DrmOptions liveConfig;
    public final kl0 mediaMetadata;
    public String mediaId;
    public EmptyInfo playerSettings;
    public final List streamKeys;
    public final long startPositionUs;
    public Uri uri;

    public MediaItemBuilder() {
        this.liveConfig = new DrmOptions();
        this.drmConfig = new DrmBuilder();
        this.streamKeys = Collections.EMPTY_LIST;
        KeyType keyType = kl0.k;
        this.mediaMetadata = ImmutableArrayList.EMPTY_LIST;
        this.adsLoaderConfig = new AdsLoaderBuilder();
        this.playerSettings = EmptyInfo.DEFAULT;
        this.startPositionUs = -9223372036854775807L;
    }

    public final h41 build() {
        // A license URL set without a scheme id fails this check.
        ControlUtils.checkStateFlag(this.drmConfig.licenseUrl == null || this.drmConfig.schemeId != null);
        c41 mediaSource = null;
        Uri uri = this.uri;
        // With no uri, the item gets a null media source. DRM config is included only when a
        // scheme id is set.
        if (uri != null) {
            DrmConfig drmConfig = this.drmConfig.schemeId != null ? new DrmConfig(this.drmConfig) : null;
            kl0 immutableList = this.mediaMetadata;
            mediaSource = new c41(uri, null, drmConfig, null, this.streamKeys, null, immutableList, this.startPositionUs);
        }
        Object defaultItem = h41.g;
        String str = this.mediaId;
        // A missing mediaId becomes the empty string.
        if (str == null) {
            str = "";
        }
        return new h41(str, new DrmFactory(this.liveConfig), mediaSource, new AdsConfig(this.adsLoaderConfig), DefaultMetadata.DEFAULT, this.playerSettings);
    }
}
