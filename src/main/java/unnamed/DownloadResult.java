package unnamed;

/**
 * A finished download: the bytes on disk (size), the file to play in the download's folder
 * (location: "index.m3u8" for HLS, "video.bin" for a single file), the MIME type it is opened as
 * (displayName) and, for HLS, the chosen resolution such as "1080p" (extra, "" when unknown).
 */
public final class DownloadResult {
    public final long size;
    public final String location;
    public final String displayName;
    public final String extra;

    public DownloadResult(long size, String location, String displayName, String extra) {
        this.size = size;
        this.location = location;
        this.displayName = displayName;
        this.extra = extra;
    }
}
