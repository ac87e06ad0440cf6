package unnamed;

import java.util.HashMap;

/**
 * Where a DRM session's key requests are sent: the licence server of the media item (used even
 * when a request names another server, if forceDefaultLicenseUrl), over the item's HTTP factory,
 * with requestProperties as extra headers. Part of the plain stand-in engine: nothing decodes, so
 * no key request is made yet.
 */
public final class LicenseCallback {
    public final String defaultLicenseUrl;
    public final boolean forceDefaultLicenseUrl;
    public final HttpSourceFactory dataSourceFactory;
    /** Header name to value, guarded by itself. */
    public final HashMap requestProperties = new HashMap();

    public LicenseCallback(String defaultLicenseUrl, boolean forceDefaultLicenseUrl, HttpSourceFactory dataSourceFactory) {
        this.defaultLicenseUrl = defaultLicenseUrl;
        this.forceDefaultLicenseUrl = forceDefaultLicenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }
}
