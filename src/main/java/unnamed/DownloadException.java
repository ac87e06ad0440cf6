package unnamed;

/**
 * Thrown by DownloadSession.downloadVideo when the address gives an HLS playlist instead of a
 * video: it carries the final address and the playlist text, so the download goes on as HLS. It
 * is not an IOException, so the retry loop hands it straight to the caller.
 */
public final class DownloadException extends RuntimeException {
    public final String url;
    public final String playlistText;

    public DownloadException(String url, String playlistText) {
        super("播放资源是 HLS 清单");
        this.url = url;
        this.playlistText = playlistText;
    }
}
