package unnamed;

import java.util.List;

/**
 * A request to a downloadable-font provider: the provider's authority and package, the query,
 * the certificates that the provider must be signed with, and the fallback query and system font
 * family to use when it cannot serve the request.
 */
public final class FallbackFont {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;
    public final List certificates;
    public final String fallbackQuery;
    public final String systemFontFamily;

    public FallbackFont(String providerAuthority, String providerPackage, String query, List certificates, String fallbackQuery, String systemFontFamily) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
        this.fallbackQuery = fallbackQuery;
        this.systemFontFamily = systemFontFamily;
    }
}
