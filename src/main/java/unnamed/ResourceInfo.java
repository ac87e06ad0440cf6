package unnamed;

/**
 * Where a resource of a media session comes from (origin), its name, version and checksum; these
 * identify the resource's content, so a download names its part file after them rather than after
 * the URL.
 */
public final class ResourceInfo {
    public final String origin;
    public final String name;
    public final String version;
    public final String checksum;

    public ResourceInfo(String origin, String name, String version, String checksum) {
        this.origin = origin;
        this.name = name;
        this.version = version;
        this.checksum = checksum;
    }
}
