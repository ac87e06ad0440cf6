/*
 * Turns a mutable DrmBuilder into a fixed DrmConfig and back. The constructor checks the builder,
 * then copies its header map, forced track types and key set id, so later edits to the builder
 * leave the config unchanged. toBuilder gives a fresh editable builder, and equals and hashCode
 * compare every field, the key set id by content.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/** A media item's DRM settings, fixed from a DrmBuilder, which must name a scheme. */
public final class DrmConfig {
    public final UUID scheme;
    public final Uri licenseUri;
    public final ImmutableMap requestHeaders;
    public final boolean multiSession;
    public final boolean playClearWithoutKey;
    public final boolean forceDefaultLicenseUri;
    public final List forcedTrackTypes;
    public final byte[] keySetId;

    public DrmConfig(DrmBuilder builder) {
        // Forcing the default license server needs one to be set.
        ControlUtils.checkStateFlag(!builder.forceDefaultLicenseUri || builder.licenseUri != null);
        UUID uuid = builder.uuid;
        // Throws NullPointerException when the builder names no scheme, so scheme is never null
        // below.
        uuid.getClass();
        this.scheme = uuid;
        this.licenseUri = builder.licenseUri;
        this.requestHeaders = ImmutableMap.copyOf(builder.requestHeaders);
        this.multiSession = builder.multiSession;
        this.playClearWithoutKey = builder.playClearWithoutKey;
        this.forceDefaultLicenseUri = builder.forceDefaultLicenseUri;
        this.forcedTrackTypes = ImmutableList.copyOf(builder.forcedTrackTypes);
        // A null key set id stays null; otherwise the bytes are copied out of the builder's array.
        this.keySetId = builder.keySetId != null ? Arrays.copyOf(builder.keySetId, builder.keySetId.length) : null;
    }

    public final DrmBuilder toBuilder() {
        DrmBuilder builder = new DrmBuilder(this.scheme);
        builder.licenseUri = this.licenseUri;
        // A new HashMap so the builder's headers can be edited.
        builder.requestHeaders = new HashMap(this.requestHeaders);
        builder.multiSession = this.multiSession;
        builder.playClearWithoutKey = this.playClearWithoutKey;
        builder.forceDefaultLicenseUri = this.forceDefaultLicenseUri;
        builder.forcedTrackTypes = this.forcedTrackTypes;
        // The array is handed over as is; building a DrmConfig from this builder copies it again.
        builder.keySetId = this.keySetId;
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DrmConfig)) {
            return false;
        }
        DrmConfig other = (DrmConfig) obj;
        // keySetId is compared by content with Arrays.equals, and scheme needs no null check since
        // the constructor refuses null.
        return this.scheme.equals(other.scheme) && Objects.equals(this.licenseUri, other.licenseUri)
                && Objects.equals(this.requestHeaders, other.requestHeaders) && this.multiSession == other.multiSession
                && this.playClearWithoutKey == other.playClearWithoutKey && this.forceDefaultLicenseUri == other.forceDefaultLicenseUri
                && this.forcedTrackTypes.equals(other.forcedTrackTypes) && Arrays.equals(this.keySetId, other.keySetId);
    }

    @Override
    public int hashCode() {
        // keySetId is hashed by content to match equals.
        return Objects.hash(this.scheme, this.licenseUri, this.requestHeaders, this.multiSession, this.playClearWithoutKey,
                this.forceDefaultLicenseUri, this.forcedTrackTypes) * 31 + Arrays.hashCode(this.keySetId);
    }
}
