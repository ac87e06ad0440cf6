package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Collects a media item's DRM settings: the scheme uuid, the license server and its options. */
public final class DrmBuilder {
    public UUID uuid;
    public Uri licenseUri;
    public Map requestHeaders = new HashMap();
    public boolean multiSession;
    public boolean playClearWithoutKey;
    public boolean forceDefaultLicenseUri;
    public List forcedTrackTypes = Collections.EMPTY_LIST;
    public byte[] keySetId;

    public DrmBuilder() {
    }

    public DrmBuilder(UUID uuid) {
        this.uuid = uuid;
    }
}
