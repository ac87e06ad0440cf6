package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;

/**
 * A decoder that may take a track: its codec name, the MIME type it decodes (codecName), its
 * capabilities and whether it can be configured without an output surface.
 */
public final class CodecConfig {
    public final String name;
    public final String codecName;
    public final MediaCodecInfo.CodecCapabilities capabilities;
    public final boolean detachedSurfaceSupported;

    public CodecConfig(String name, String codecName, MediaCodecInfo.CodecCapabilities capabilities, boolean detachedSurfaceSupported) {
        this.name = name;
        this.codecName = codecName;
        this.capabilities = capabilities;
        this.detachedSurfaceSupported = detachedSurfaceSupported;
    }

    /**
     * Whether this decoder takes the format's sample MIME type. checkPerformance is accepted for
     * callers that ask for it; the format carries no size or rate to check against.
     */
    public final boolean isSupported(Context context, TrackFormat format, boolean checkPerformance) {
        String mime = format.sampleMimeType;
        return mime != null && mime.equalsIgnoreCase(this.codecName);
    }

    /**
     * Whether the decoder can play the format as it is: a decoder that only plays secure
     * (protected) content cannot take a clear track.
     */
    public final boolean hasFeatures(TrackFormat format) {
        return this.capabilities == null
                || !this.capabilities.isFeatureRequired(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback);
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
