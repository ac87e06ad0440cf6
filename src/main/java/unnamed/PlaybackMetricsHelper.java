/*
 * Static wrappers around setters of `android.media.metrics.PlaybackMetrics.Builder` that each pass
 * one metric value straight through. Two further helpers copy a `Font` into a new `Font.Builder`
 * and test whether a `LogSessionId` is the "none" session.
 */
package unnamed;

public abstract class PlaybackMetricsHelper {
    public static void applyStreamSource(android.media.metrics.PlaybackMetrics.Builder builder, int i) {
        builder.setStreamSource(i);
    }

    /**
     * The returned builder starts from all the settings of the given font.
     */
    public static android.graphics.fonts.Font.Builder newFontBuilder(android.graphics.fonts.Font font) {
        return new android.graphics.fonts.Font.Builder(font);
    }

    public static void applyPlaybackType(android.media.metrics.PlaybackMetrics.Builder builder, int i) {
        builder.setPlaybackType(i);
    }

    public static void applyNetworkTransferDuration(android.media.metrics.PlaybackMetrics.Builder builder, long j) {
        builder.setNetworkTransferDurationMillis(j);
    }

    /**
     * True only when the id equals `LOG_SESSION_ID_NONE`, meaning no metrics session is attached.
     */
    public static boolean isNoneSession(android.media.metrics.LogSessionId logSessionId) {
        return logSessionId.equals(android.media.metrics.LogSessionId.LOG_SESSION_ID_NONE);
    }

    public static void applyAudioUnderrunCount(android.media.metrics.PlaybackMetrics.Builder builder, int i) {
        builder.setAudioUnderrunCount(i);
    }

    public static void applyNetworkBytesRead(android.media.metrics.PlaybackMetrics.Builder builder, long j) {
        builder.setNetworkBytesRead(j);
    }

    public static void applyVideoFramesDropped(android.media.metrics.PlaybackMetrics.Builder builder, int i) {
        builder.setVideoFramesDropped(i);
    }

    public static void applyVideoFramesPlayed(android.media.metrics.PlaybackMetrics.Builder builder, int i) {
        builder.setVideoFramesPlayed(i);
    }
}
