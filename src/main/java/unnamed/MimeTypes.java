package unnamed;

import java.util.Locale;

/**
 * MIME type helpers for media formats.
 */
public final class MimeTypes {
    private MimeTypes() {
    }

    /** Lower-cases a MIME type and replaces the aliases some streams use by the standard name. */
    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        mimeType = mimeType.toLowerCase(Locale.US);
        switch (mimeType) {
            case "audio/x-flac":
                return "audio/flac";
            case "audio/mp3":
                return "audio/mpeg";
            case "audio/x-wav":
                return "audio/wav";
            default:
                return mimeType;
        }
    }

    public static boolean isAudio(String mimeType) {
        return "audio".equals(topLevelType(mimeType));
    }

    public static boolean isVideo(String mimeType) {
        return "video".equals(topLevelType(mimeType));
    }

    public static boolean isImage(String mimeType) {
        return "image".equals(topLevelType(mimeType));
    }

    /**
     * Whether every sample of the format is a sync sample, so any sample can start decoding. True
     * for the audio formats without inter-frame prediction, and for AAC whose codecs names a known
     * object type other than xHE-AAC.
     */
    public static boolean allSamplesAreSyncSamples(String mimeType, String codecs) {
        if (mimeType == null) {
            return false;
        }
        switch (mimeType) {
            case "audio/mpeg":
            case "audio/mpeg-L1":
            case "audio/mpeg-L2":
            case "audio/raw":
            case "audio/g711-alaw":
            case "audio/g711-mlaw":
            case "audio/flac":
            case "audio/ac3":
            case "audio/eac3":
            case "audio/eac3-joc":
                return true;
            case "audio/mp4a-latm":
                // Only known AAC object types qualify; xHE-AAC (object type 42) has dependent frames.
                return codecs != null && codecs.startsWith("mp4a.40.") && !codecs.startsWith("mp4a.40.42");
            default:
                return false;
        }
    }

    private static String topLevelType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        return slash == -1 ? null : mimeType.substring(0, slash);
    }
}
