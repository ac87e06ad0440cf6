package unnamed;

import android.os.Bundle;

import java.util.Objects;

/**
 * A playlist item: its id, where it is played from (value, the local configuration, null for an
 * item only known by id), and its clipping, live, metadata and request settings. Items cross the
 * session boundary as bundles that carry the id; fromBundle makes an EngineMediaItem, the engine's form.
 */
public class MediaItem {
    public static final String FIELD_MEDIA_ID = Integer.toString(0, 36);

    public final String mediaId;
    public final Object value;
    public final Object clippingConfiguration;
    public final Object liveConfiguration;
    public final Object mediaMetadata;
    public final Object requestMetadata;

    public MediaItem(String mediaId, Object clippingConfiguration, Object localConfiguration, Object liveConfiguration, Object mediaMetadata, Object requestMetadata) {
        this.mediaId = mediaId;
        this.clippingConfiguration = clippingConfiguration;
        this.value = localConfiguration;
        this.liveConfiguration = liveConfiguration;
        this.mediaMetadata = mediaMetadata;
        this.requestMetadata = requestMetadata;
    }

    public static MediaItem fromBundle(int version, Bundle bundle) {
        return EngineMediaItem.a(version, bundle);
    }

    /**
     * The id is left out when it is empty, which fromBundle reads back as empty. The other settings
     * stay with the item in this process and are not written.
     */
    public final Bundle toBundle(int version, boolean includeLocalConfiguration) {
        Bundle bundle = new Bundle();
        if (!this.mediaId.equals("")) {
            bundle.putString(FIELD_MEDIA_ID, this.mediaId);
        }
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaItem)) {
            return false;
        }
        MediaItem other = (MediaItem) obj;
        return Objects.equals(this.mediaId, other.mediaId) && Objects.equals(this.value, other.value) && Objects.equals(this.clippingConfiguration, other.clippingConfiguration) && Objects.equals(this.liveConfiguration, other.liveConfiguration) && Objects.equals(this.mediaMetadata, other.mediaMetadata) && Objects.equals(this.requestMetadata, other.requestMetadata);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.mediaId, this.value, this.clippingConfiguration, this.liveConfiguration, this.mediaMetadata, this.requestMetadata);
    }
}
