/*
 * Holds media item settings that build() packs into immutable settings objects for one
 * EngineMediaItem. The clipping, live and DRM sub-builders are read only when build() runs, so
 * changes made to them before that call take effect. A local playback configuration is created
 * only when a uri has been set.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Collects media item settings, and build() turns them into an EngineMediaItem. Defaults are empty stream keys
 * and metadata, and a start position of Long.MIN_VALUE + 1.
 */
public final class MediaItemBuilder {
    public final LiveBuilder adsLoaderConfig;
    public final DrmBuilder drmConfig;
    public final ClippingBuilder liveConfig;
    public final EngineImmutableList mediaMetadata;
    public String mediaId;
    public RequestInfo playerSettings;
    public final List streamKeys;
    public final long startPositionUs;
    public Uri uri;

    public MediaItemBuilder() {
        this.liveConfig = new ClippingBuilder();
        this.drmConfig = new DrmBuilder();
        this.streamKeys = Collections.EMPTY_LIST;
        EngineImmutableList.EmptyIterator keyType = EngineImmutableList.k;
        this.mediaMetadata = RegularImmutableList.n;
        this.adsLoaderConfig = new LiveBuilder();
        this.playerSettings = RequestInfo.DEFAULT;
        this.startPositionUs = -9223372036854775807L;
    }

    public final EngineMediaItem build() {
        // Fails when a license URI is set without a scheme UUID, because the DRM settings below
        // are only built when a UUID exists.
        ControlUtils.checkStateFlag(this.drmConfig.licenseUri == null || this.drmConfig.uuid != null);
        LocalConfiguration mediaSource = null;
        Uri uri = this.uri;
        if (uri != null) {
            // With no UUID the DRM part is left null; a license URI on its own was already
            // rejected above.
            DrmConfig drmConfig = this.drmConfig.uuid != null ? new DrmConfig(this.drmConfig) : null;
            EngineImmutableList immutableList = this.mediaMetadata;
            mediaSource = new LocalConfiguration(uri, null, drmConfig, null, this.streamKeys, null, immutableList, this.startPositionUs);
        }
        Object defaultItem = EngineMediaItem.g;
        String str = this.mediaId;
        // A null media id becomes the empty string, so the built item's id is never null.
        if (str == null) {
            str = "";
        }
        return new EngineMediaItem(str, new ClippingSettings(this.liveConfig), mediaSource, new LiveSettings(this.adsLoaderConfig), DefaultMetadata.DEFAULT, this.playerSettings);
    }
}
