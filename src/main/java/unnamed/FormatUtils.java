package unnamed;

/** Format helpers for decoder choice. */
public final class FormatUtils {
    private FormatUtils() {
    }

    /**
     * The MIME type that a decoder of the track's samples takes: Dolby Atmos in E-AC-3 is decoded
     * as E-AC-3 and Dolby Vision as HEVC; any other track as its own sample type.
     */
    public static String mimeOf(TrackFormat format) {
        String mime = format.sampleMimeType;
        if ("audio/eac3-joc".equals(mime)) {
            return "audio/eac3";
        }
        if ("video/dolby-vision".equals(mime)) {
            return "video/hevc";
        }
        return mime;
    }
}
