package unnamed;

import android.os.Bundle;

/**
 * A media item under the engine's short names: b is its local configuration, g the empty item,
 * a reads one from a bundle and b(version, includeLocalConfiguration) writes one.
 */
public final class h41 extends MediaItem {
    public static final h41 g = new h41("", new ClippingSettings(new ClippingBuilder()), null, new LiveSettings(new LiveBuilder()), DefaultMetadata.EMPTY, RequestInfo.EMPTY);

    public final c41 b;

    public h41(String mediaId, Object clippingConfiguration, c41 localConfiguration, Object liveConfiguration, Object mediaMetadata, Object requestMetadata) {
        super(mediaId, clippingConfiguration, localConfiguration, liveConfiguration, mediaMetadata, requestMetadata);
        this.b = localConfiguration;
    }

    /** The item of a bundle written by b; a missing id reads as empty. */
    public static h41 a(int version, Bundle bundle) {
        String mediaId = bundle.getString(FIELD_MEDIA_ID, "");
        if (mediaId.equals("")) {
            return g;
        }
        return new h41(mediaId, g.clippingConfiguration, null, g.liveConfiguration, g.mediaMetadata, g.requestMetadata);
    }

    public final Bundle b(int version, boolean includeLocalConfiguration) {
        return toBundle(version, includeLocalConfiguration);
    }
}
