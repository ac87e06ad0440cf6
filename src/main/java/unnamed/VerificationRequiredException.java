/*
 * Thrown with a fixed message asking the user to finish a site check, carrying the non-null site
 * and base URL.
 */
package unnamed;

public final class VerificationRequiredException extends IllegalStateException {
    public final String baseUrl;
    public final WebRule site;

    public VerificationRequiredException(WebRule site, String baseUrl) {
        super("网站需要完成一次验证，请点“完成网站验证”后继续。");
        site.getClass();
        baseUrl.getClass();
        this.site = site;
        this.baseUrl = baseUrl;
    }
}
