package unnamed;

/**
 * One source listed by a source collection: its title and address, the type it is imported as
 * (null when it cannot be imported, with the reason why), its logo, and the type name that the
 * collection gave.
 */
public final class ImportRequest {
    public final String title;
    public final String url;
    public final SourceType format;
    public final String unsupportedReason;
    public final String logo;
    public final String typeName;

    public ImportRequest(String title, String url, SourceType format, String unsupportedReason, String logo, String typeName) {
        this.title = title;
        this.url = url;
        this.format = format;
        this.unsupportedReason = unsupportedReason;
        this.logo = logo;
        this.typeName = typeName;
    }

    /**
     * Each mask bit gives one argument its default: 8 an empty reason, 16 no logo, 32 the type
     * name of format (or an empty one without a format).
     */
    public ImportRequest(String title, String url, SourceType format, String unsupportedReason, int mask) {
        this(title, url, format, (mask & 8) != 0 ? "" : unsupportedReason, null,
                (mask & 32) != 0 ? (format != null ? format.key : "") : null);
    }

    /** True when the source can be imported. */
    public boolean isSupported() {
        return format != null && (unsupportedReason == null || unsupportedReason.isEmpty());
    }

    @Override
    public String toString() {
        return "ImportRequest(title=" + title + ", url=" + url + ", format=" + format + ", unsupportedReason=" + unsupportedReason + ", logo=" + logo + ", typeName=" + typeName + ')';
    }
}
