package unnamed;

import android.os.Bundle;

/**
 * A media item under the engine's short names: b is its local configuration, g the empty item,
 * a reads one from a bundle and b(version, includeLocalConfiguration) writes one.
 */
public final class EngineMediaItem extends MediaItem {
    public static final EngineMediaItem g = new EngineMediaItem("", new ClippingSettings(new ClippingBuilder()), null, new LiveSettings(new LiveBuilder()), DefaultMetadata.EMPTY, RequestInfo.EMPTY);

    public final LocalConfiguration b;

    public EngineMediaItem(String mediaId, Object clippingConfiguration, LocalConfiguration localConfiguration, Object liveConfiguration, Object mediaMetadata, Object requestMetadata) {
        super(mediaId, clippingConfiguration, localConfiguration, liveConfiguration, mediaMetadata, requestMetadata);
        this.b = localConfiguration;
    }

    /** The item of a bundle written by b; a missing id reads as empty. */
    public static EngineMediaItem a(int version, Bundle bundle) {
        String mediaId = bundle.getString(FIELD_MEDIA_ID, "");
        if (mediaId.equals("")) {
            return g;
        }
        return new EngineMediaItem(mediaId, g.clippingConfiguration, null, g.liveConfiguration, g.mediaMetadata, g.requestMetadata);
    }

    public final Bundle b(int version, boolean includeLocalConfiguration) {
        return toBundle(version, includeLocalConfiguration);
    }
}
