/*
 * Holds a base URL and API key for TMDB; the no-argument constructor supplies the service's
 * version 3 base URL with an empty key. equals passes both pairs of strings to CoreHelpers.a.
 */
package unnamed;

public final class TmdbConfiguration {
    public final String apiKey;
    public final String baseUrl;

    /**
     * Parameter order is baseUrl then apiKey, the reverse of the field order.
     */
    public TmdbConfiguration(String baseUrl, String apiKey) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
    }

    public TmdbConfiguration() {
        this("https://api.themoviedb.org/3/", "");
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TmdbConfiguration)) {
            return false;
        }
        TmdbConfiguration that = (TmdbConfiguration) other;
        if (!CoreHelpers.a(this.baseUrl, that.baseUrl)) {
            return false;
        }
        if (!CoreHelpers.a(this.apiKey, that.apiKey)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on both fields directly, so neither may be null here; baseUrl is weighted
        // by 31.
        return this.apiKey.hashCode() + (this.baseUrl.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return StringFormat.format("TmdbConfiguration(baseUrl=", this.baseUrl, ", apiKey=", this.apiKey, ")");
    }
}
